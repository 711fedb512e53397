/*
 * Shows the fixed caption for the percent field at the adaptive small font size.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class DiscountPercentLabel(private val dimen: AdaptiveDimens) {
    @Composable
    operator fun invoke() {
        Text("درصد", fontSize = dimen.fontS)
    }
}
