/*
 * Supplies the close button's label as one bold white text sized by dimen.fontM; being a RowScope
 * extension, it must run inside a Button or Row content block.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class CloseButtonContent(private val dimen: AdaptiveDimens) {
    @Composable
    fun RowScope.Content() {
        Text(
            "بستن",
            color = Color.White,
            fontSize = dimen.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}
