/*
 * Draws the gray close icon used inside the search field's clear button, sized from the adaptive
 * small icon dimension.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

@Composable
internal fun ClearIcon(
    dimen: AdaptiveDimens
) {
    // A null content description marks the icon as decorative; the enclosing button carries the
    // action.
    Icon(
        Icons.Default.Close,
        null,
        Modifier.size(dimen.iconS),
        tint = textGray
    )
}
