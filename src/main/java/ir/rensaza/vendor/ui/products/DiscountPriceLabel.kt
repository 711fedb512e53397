/*
 * Shows a fixed label in the extra-small font size from the given dimensions.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

@Composable
private fun DiscountPriceLabel(
    dimen: AdaptiveDimens,
) {
    Text(
        text = "قیمت تخفیفی",
        fontSize = dimen.fontXS
    )
}
