/*
 * Shows the "original price (toman)" label at dimen.fontS, matching the name label.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class PriceFieldLabel(
    private val dimen: AdaptiveDimens,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("قیمت اصلی (تومان)", fontSize = dimen.fontS)
    }
}
