/*
 * Shows a fixed sample text for the description field at the adaptive medium font size; it reads
 * no state.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class ProductDescriptionExample(private val dimen: AdaptiveDimens) {
    @Composable
    fun Content() {
        Text(
            text = "مثال: پپرونی، قارچ، زیتون",
            fontSize = dimen.fontM
        )
    }
}
