/*
 * Shows the product-delete icon at size iconM, tinted errorRed, with a fixed content description
 * for screen readers. It draws only the icon and does not handle clicks.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed

private class ProductCardDeleteIcon(
    private val dimen: AdaptiveDimens,
) : @androidx.compose.runtime.Composable() (() -> kotlin.Unit) {

    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "حذف محصول",
            modifier = Modifier.size(dimen.iconM),
            tint = errorRed,
        )
    }
}
