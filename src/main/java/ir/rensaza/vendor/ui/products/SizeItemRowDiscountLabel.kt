/*
 * Renders one fixed Persian caption at dimen.fontS; an instance is invoked directly as a
 * composable function.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class SizeItemRowDiscountLabel(
    private val dimen: AdaptiveDimens
) {
    @Composable
    operator fun invoke() {
        Text("تخفیف", fontSize = dimen.fontS)
    }
}
