/*
 * Draws a primary-blue shipping truck icon at the medium adaptive icon size.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

internal class LocalShippingIcon(val dimen: AdaptiveDimens) {
    @Composable
    operator fun invoke() {
        // The null content description marks the icon as decorative, so accessibility services
        // skip it.
        Icon(
            Icons.Default.LocalShipping,
            null,
            Modifier.size(dimen.iconM),
            tint = primaryBlue
        )
    }
}
