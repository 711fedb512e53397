/*
 * Composable lambda object that shows the display name of the selected category at the medium
 * adaptive font size.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class EditProductSheetSelectedCategoryLabel(
    private val displayName: String,
    private val dimen: AdaptiveDimens
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The text is rendered as given, so an empty displayName draws an empty label.
        Text(displayName, fontSize = dimen.fontM)
    }
}
