/*
 * Supplies the bold label for the lock dialog's acknowledge button, as content for a Row-scoped
 * button slot.
 */
package ir.rensaza.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.LockDialogButtonLabel() {
    Text(
        "متوجه شدم",
        fontWeight = FontWeight.Bold)
}
