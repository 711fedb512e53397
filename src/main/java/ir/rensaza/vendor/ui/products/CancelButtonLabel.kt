/*
 * Supplies the gray "cancel" text at dimen.fontM in regular weight, typed as RowScope content so
 * it fits TextButton's content slot.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

internal class CancelButtonLabel(
    private val dimen: AdaptiveDimens,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            "انصراف",
            color = textGray,
            fontSize = dimen.fontM,
        )
    }
}
