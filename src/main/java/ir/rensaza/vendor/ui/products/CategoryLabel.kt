/*
 * Draws the fixed floating label of the category field in the small adaptive font, while the
 * entries use the medium one.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class CategoryLabel(
    private val dimen: AdaptiveDimens
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Text(
        text = "دسته‌بندی",
        fontSize = this.dimen.fontS
    )
}
