/*
 * Composable lambda object that draws the Persian discount-price label, sized by the small font of
 * the injected adaptive dimensions.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class AddProductSheetDiscountPriceLabel(private val dimen: AdaptiveDimens) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            "قیمت تخفیفی",
            fontSize = dimen.fontS
        )
    }
}
