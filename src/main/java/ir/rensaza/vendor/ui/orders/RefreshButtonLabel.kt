/*
 * Draws a button label for a row slot: a small refresh icon, a fixed gap, then white, bold text,
 * all sized from the adaptive dimensions.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

private class RefreshButtonLabel(private val dimen: AdaptiveDimens) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The icon has no content description, so the text next to it carries the meaning for
        // accessibility.
        Icon(
            Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS)
        )
        // The gap comes from dimen.spacingS, so it scales with the same adaptive set as the icon
        // and the font.
        Spacer(Modifier.width(dimen.spacingS))
        Text(
            text = "تلاش مجدد",
            color = Color.White,
            fontSize = dimen.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}
