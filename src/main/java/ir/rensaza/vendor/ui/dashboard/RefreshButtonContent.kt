/*
 * Draws a refresh icon, a small gap and a bold text label, intended as the row content of a
 * button; all sizes come from AdaptiveDimens.
 */
package ir.rensaza.vendor.ui.dashboard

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
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class RefreshButtonContent(private val dimen: AdaptiveDimens) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the text label.
        Icon(Icons.Default.Refresh, null, modifier = Modifier.size(dimen.iconS))
        Spacer(Modifier.width(dimen.spacingS))
        Text("تلاش مجدد", fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
    }
}
