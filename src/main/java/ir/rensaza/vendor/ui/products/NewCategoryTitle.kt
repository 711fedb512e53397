/*
 * A composable function object that draws the new-category heading in bold at dimen's large font
 * size.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textBlack

internal class NewCategoryTitle(
    private val dimen: AdaptiveDimens
) : @Composable () -> Unit {

    override @androidx.compose.runtime.Composable
    fun invoke() {
        // Unlike the other label objects here, this text sets its colour explicitly to textBlack
        // instead of leaving it to the default.
        Text(
            "افزودن دسته‌بندی جدید",
            color = textBlack,
            fontSize = dimen.fontL,
            fontWeight = FontWeight.Bold,
        )
    }
}
