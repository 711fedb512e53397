/*
 * Draws the inside of an add-item button row: an add icon, a small gap, then a fixed bold label.
 * The icon and the text are both tinted primaryBlue and sized from the adaptive dimensions. The
 * row scope is not used, so the three pieces sit in the caller's row in the order they are
 * emitted.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

private class ProductCardAddSizeButtonContent(
    private val dimen: AdaptiveDimens,
) : @androidx.compose.runtime.Composable() ((RowScope) -> kotlin.Unit) {

    @Composable
    override fun invoke(
        rowScope: RowScope,
    ) {
        // The content description is null because the text label beside the icon already names the
        // action.
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = primaryBlue,
        )
        Spacer(
            modifier = Modifier.width(dimen.spacingS),
        )
        Text(
            "افزودن آیتم",
            color = primaryBlue,
            fontSize = dimen.fontS,
            fontWeight = FontWeight.Bold,
        )
    }
}
