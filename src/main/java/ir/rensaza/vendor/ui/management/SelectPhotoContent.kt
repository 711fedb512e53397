/*
 * Builds a button's inner row: a white camera icon, a small gap, then a white label, with every
 * size taken from the adaptive dimensions passed in.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite

@Composable
internal fun RowScope.SelectPhotoContent(dimen: AdaptiveDimens) {
    Icon(
        imageVector = Icons.Default.PhotoCamera,
        contentDescription = null,
        modifier = Modifier.size(dimen.iconS),
        tint = pureWhite,
    )
    Spacer(Modifier.width(dimen.spacingS))
    Text("انتخاب عکس", color = pureWhite, fontSize = dimen.fontS)
}
