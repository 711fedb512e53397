/*
 * Shows a fixed sample text for the product name field at the adaptive medium font size, reading
 * no state.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class ProductNameExample(private val dimen: AdaptiveDimens) {
    @Composable
    fun Content() {
        Text(
            text = "مثال: پیتزا مخصوص",
            fontSize = dimen.fontM
        )
    }
}
