/*
 * Supplies the bold "add" text inside the add-size button at dimen.fontM, typed as RowScope
 * content so it fits Button's content slot.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class AddSizeButtonLabel(
    private val dimen: AdaptiveDimens,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            "افزودن",
            fontSize = dimen.fontM,
            fontWeight = FontWeight.Bold,
        )
    }
}
