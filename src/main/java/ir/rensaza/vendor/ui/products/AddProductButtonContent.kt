/*
 * Draws the inside of the submit button: a white check icon, a medium gap and a large bold fixed
 * label. All sizes come from the adaptive dimensions passed in, and it is meant to be placed as
 * row content.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite

@Composable
internal fun RowScope.AddProductButtonContent(
    dimen: AdaptiveDimens,
) {
    Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(dimen.iconM), tint = pureWhite)
    Spacer(Modifier.width(dimen.spacingM))
    // No colour is set here, so the text takes the content colour of whatever surrounds it.
    Text("افزودن محصول", fontSize = dimen.fontL, fontWeight = FontWeight.Bold)
}
