/*
 * Draws the inside of an add-item button as a row: a small plus icon, a small gap, then a fixed
 * bold label. The icon and text are tinted with the theme's primary blue, and all sizes come from
 * the adaptive dimensions passed in.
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

@Composable
private fun RowScope.AddItemButtonContent(
    dimen: AdaptiveDimens,
) {
    // The icon has no content description, so the text label that follows is what describes the
    // button.
    Icon(
        Icons.Default.Add,
        contentDescription = null,
        modifier = Modifier.size(dimen.iconS),
        tint = primaryBlue
    )
    Spacer(Modifier.width(dimen.spacingS))
    Text("افزودن ایتم جدید", color = primaryBlue, fontSize = dimen.fontS, fontWeight = FontWeight.Bold)
}
