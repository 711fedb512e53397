/*
 * Composable leading icon for a phone field. It draws the phone glyph at dimen.iconM, tinted
 * primaryBlue. It passes a null content description, so accessibility services treat it as
 * decorative. Holding dimen lets the icon scale with the same adaptive sizes as the rest of the
 * form.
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

internal class PhoneIconContent(
    private val dimen: AdaptiveDimens,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.Default.Phone,
            null,
            Modifier.size(dimen.iconM),
            tint = primaryBlue
        )
    }
}
