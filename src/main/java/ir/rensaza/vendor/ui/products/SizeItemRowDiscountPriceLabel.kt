/*
 * Renders one fixed Persian caption at dimen.fontXS; an instance is invoked directly as a
 * composable function.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class SizeItemRowDiscountPriceLabel(
    private val dimen: AdaptiveDimens
) {
    @Composable
    operator fun invoke() {
        Text("قیمت تخفیفی", fontSize = dimen.fontXS)
    }
}
