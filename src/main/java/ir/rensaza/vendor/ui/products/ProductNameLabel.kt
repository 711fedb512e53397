/*
 * Shows the fixed label text for the product name field at the small font size from the adaptive
 * dimensions.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class ProductNameLabel(private val dimen: AdaptiveDimens) {
    @Composable
    fun Content() {
        Text(
            text = "نام محصول",
            fontSize = dimen.fontS
        )
    }
}
