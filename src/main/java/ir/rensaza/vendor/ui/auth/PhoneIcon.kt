/*
 * Renders a phone icon, sized by the adaptive icon dimension and tinted primary blue, as an object
 * that can fill any composable lambda slot.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

internal class PhoneIcon(val dimen: AdaptiveDimens) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Passing null as the content description marks the icon as decorative, so screen readers
        // skip it.
        Icon(
            Icons.Default.Phone,
            null,
            modifier = Modifier.size(dimen.iconM),
            tint = primaryBlue
        )
    }
}
