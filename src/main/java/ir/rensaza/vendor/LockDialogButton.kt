/*
 * Draws the lock dialog's confirm button. Clicking it hides the dialog by writing false into the
 * shared showLockDialog state, and its label comes from MainActivitySlots.lockDialogButtonLabel.
 */
package ir.rensaza.vendor

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.primaryBlue

@Composable
internal fun LockDialogButton(showLockDialog: MutableState<Boolean>) {
    // The click lambda is remembered with showLockDialog as its key, so it is reused across
    // recompositions until a different state object is passed.
    Button(
        onClick = remember(showLockDialog) {
            { showLockDialog.setLockDialogShown(false) }
        },
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
        content = MainActivitySlots.lockDialogButtonLabel
    )
}
