/*
 * Draws the back arrow as a decorative ArrowForward icon in textBlack, sized by dimen.iconM.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textBlack

/**
 * Takes dimen so the arrow follows the same adaptive size as other icons that use iconM.
 */
@Composable
fun BackArrowIcon(dimen: AdaptiveDimens) {
    // A null content description makes screen readers skip this icon, so it stays decorative.
    Icon(Icons.Default.ArrowForward, null, modifier = Modifier.size(dimen.iconM), tint = textBlack)
}
