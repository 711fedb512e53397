/*
 * Draws the filled delete icon, tinted with the theme's error red and sized from the adaptive
 * medium icon dimension.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed

class DiscountDeleteIcon(private val dimen: AdaptiveDimens)
{
    @Composable
    operator fun invoke() {
        // With a null content description, screen readers get no label from the icon itself.
        Icon(imageVector = Icons.Default.Delete, contentDescription = null, modifier = Modifier.size(dimen.iconM), tint = errorRed)
    }
}
