/*
 * Shows a fixed sample price in Persian digits at the adaptive extra-small font size, smaller than
 * the medium size the other examples use.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class ProductPriceExample(private val dimen: AdaptiveDimens) {
    @Composable
    fun Content() {
        Text(
            text = "۲۴۵۰۰۰",
            fontSize = dimen.fontXS
        )
    }
}
