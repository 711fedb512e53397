/*
 * Draws the decorative search icon tinted primaryBlue, sized by the adaptive medium icon
 * dimension, with no content description.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

@Composable
internal fun SearchIcon(
    dimen: AdaptiveDimens
) {
    // This icon uses primaryBlue and iconM, while ClearIcon uses textGray and iconS.
    Icon(
        Icons.Default.Search,
        null,
        Modifier.size(dimen.iconM),
        tint = primaryBlue
    )
}
