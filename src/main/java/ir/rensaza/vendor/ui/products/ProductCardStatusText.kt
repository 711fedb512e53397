/*
 * Shows whether a product is active as a small bold label, padded by spacingM horizontally and
 * spacingXS vertically in fontXS.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.successGreen

private class ProductCardStatusText(
    private val product: VendorProduct,
    private val dimen: AdaptiveDimens,
) : @androidx.compose.runtime.Composable() (() -> kotlin.Unit) {

    @Composable
    override fun invoke() {
        // The label and the color both follow product.isActive on each composition. True gives the
        // first label in successGreen, and false gives the second in errorRed. bg is used as the
        // text color.
        val label = if (product.isActive) "فعال" else "غیرفعال"
        val bg = if (product.isActive) successGreen else errorRed
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = dimen.spacingM, vertical = dimen.spacingXS),
            color = bg,
            fontSize = dimen.fontXS,
            fontWeight = FontWeight.Bold,
        )
    }
}
