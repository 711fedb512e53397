/*
 * Draws the Material close glyph, sized by the adaptive small icon dimension and tinted errorRed.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed

@Composable
@Suppress("FunctionNaming")
private fun AddProductSheetCloseIcon(dimen: AdaptiveDimens) {
    // A null content description marks the icon as decorative, so accessibility services do not
    // announce it.
    Icon(
        Icons.Default.Close, contentDescription = null,
        modifier = Modifier.size(dimen.iconS),
        tint = errorRed,
    )
}
