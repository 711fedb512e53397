/*
 * Draws one dropdown entry's label, the already prefixed display name, at the medium size taken
 * from the adaptive dimensions.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class CategoryItemText(
    private val displayName: String,
    private val dimen: AdaptiveDimens
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Text(text = this.displayName, fontSize = this.dimen.fontM)
}
