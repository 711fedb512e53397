package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite

// Draws a round blue avatar with a white storefront icon centred inside it.
@Composable
private fun DefaultStoreIcon(dimens: AdaptiveDimens) {
    // A single size gives equal width and height, so CircleShape draws a true circle rather than
    // an oval.
    Surface(
        modifier = Modifier.size(dimens.avatarL),
        shape = CircleShape,
        color = primaryBlue
    ) {
        // Surface stretches its content to its own size, so this Box centres the icon within the
        // whole avatar.
        Box(contentAlignment = Alignment.Center) {
            // The null content description makes screen readers skip the icon as decorative.
            Icon(Icons.Default.Storefront, null, Modifier.size(dimens.iconXL), tint = pureWhite)
        }
    }
}
