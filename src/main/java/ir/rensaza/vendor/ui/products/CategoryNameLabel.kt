/*
 * A composable function object that shows a fixed category-name label at dimen's fontS, while
 * CategoryNameExample uses fontM.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class CategoryNameLabel(
    private val dimen: AdaptiveDimens
) : @Composable () -> Unit {

    override @androidx.compose.runtime.Composable
    fun invoke() {
        Text("نام دسته‌بندی", fontSize = dimen.fontS)
    }
}
