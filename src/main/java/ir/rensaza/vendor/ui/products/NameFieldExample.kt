/*
 * Shows the example value "Example: Large" for the name field at dimen.fontM.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class NameFieldExample(
    private val dimen: AdaptiveDimens,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("مثال: بزرگ", fontSize = dimen.fontM)
    }
}
