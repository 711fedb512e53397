/*
 * Renders a product's discount as bold fontXS text, padded by spacingM horizontally and spacingXS
 * vertically. For example, a discount of 15 shows as "15%".
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

private class ProductCardDiscountText(
    private val discount: Int,
    private val dimen: AdaptiveDimens,
) : @androidx.compose.runtime.Composable() (() -> kotlin.Unit) {

    @Composable
    override fun invoke() {
        Text(
            text = "$discount%",
            modifier = Modifier.padding(horizontal = dimen.spacingM, vertical = dimen.spacingXS),
            color = Color(0xFFFF6B4A),
            fontSize = dimen.fontXS,
            fontWeight = FontWeight.Bold,
        )
    }
}
