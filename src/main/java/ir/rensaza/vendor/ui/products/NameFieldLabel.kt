/*
 * Shows the "item name" label text at dimen.fontS, not the fontM used by the example text.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class NameFieldLabel(
    private val dimen: AdaptiveDimens,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("نام ایتم", fontSize = dimen.fontS)
    }
}
