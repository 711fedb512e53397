/*
 * Renders the same caption text as SizeItemRowBasePriceLabel, differing only in using dimen.fontS
 * instead of fontXS.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class SizeItemRowBasePriceSmallLabel(
    private val dimen: AdaptiveDimens
) {
    @Composable
    operator fun invoke() {
        Text("قیمت اصلی", fontSize = dimen.fontS)
    }
}
