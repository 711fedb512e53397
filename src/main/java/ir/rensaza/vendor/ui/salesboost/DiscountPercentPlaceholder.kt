/*
 * A callable object that keeps the dimensions passed at construction, so its invoke can draw
 * placeholder text at dimen.fontM size.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class DiscountPercentPlaceholder(private val dimen: AdaptiveDimens)
{
    /**
     * Renders a fixed literal; it reads no form state at all.
     */
    @Composable
    operator fun invoke() { Text("۳۰", fontSize = dimen.fontM) }
}
