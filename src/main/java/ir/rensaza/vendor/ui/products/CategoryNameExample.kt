/*
 * A composable function object that shows a fixed sample category name at dimen's medium font
 * size.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class CategoryNameExample(
    private val dimen: AdaptiveDimens
) : @Composable () -> Unit {

    override @androidx.compose.runtime.Composable
    fun invoke() {
        Text("مثال: پیتزاهای ویژه", fontSize = dimen.fontM)
    }
}
