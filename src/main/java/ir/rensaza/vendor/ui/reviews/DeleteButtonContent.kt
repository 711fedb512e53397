/*
 * Draws the inside of a delete button as one row: a delete icon tinted errorRed, a small gap, then
 * a bold fixed label, all sized from the given AdaptiveDimens.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed

@Composable
fun RowScope.DeleteButtonContent(dimen: AdaptiveDimens) {
    // A null contentDescription marks the icon as decorative, so the Text label beside it carries
    // the button's meaning.
    Icon(Icons.Default.Delete, contentDescription = null, modifier = Modifier.size(dimen.iconS), tint = errorRed)
    Spacer(Modifier.width(dimen.spacingS))
    Text("رد و حذف", fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
}
