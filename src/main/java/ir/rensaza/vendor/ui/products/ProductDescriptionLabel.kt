/*
 * Shows the fixed label text for the description field at the small font size taken from the
 * adaptive dimensions.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class ProductDescriptionLabel(private val dimen: AdaptiveDimens) {
    @Composable
    fun Content() {
        Text(
            text = "توضیحات",
            fontSize = dimen.fontS
        )
    }
}
