/*
 * Composable lambda object that draws the category field label at the small adaptive font size.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class EditProductSheetCategoryLabel(private val dimen: AdaptiveDimens) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("دسته\u200cبندی", fontSize = dimen.fontS)
    }
}
