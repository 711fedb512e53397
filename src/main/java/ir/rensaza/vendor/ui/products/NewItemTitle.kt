/*
 * Draws the bold black heading "add new item" at dimen.fontL.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textBlack

internal class NewItemTitle(
    private val dimen: AdaptiveDimens,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The color is fixed to textBlack rather than taken from the theme, so it does not follow
        // theme changes.
        Text(
            text = "افزودن ایتم جدید",
            color = textBlack,
            fontSize = dimen.fontL,
            fontWeight = FontWeight.Bold,
        )
    }
}
