/*
 * Draws a forward arrow icon at the adaptive medium icon size, tinted textBlack. Passing null for
 * the content description leaves it without an accessibility label.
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
 * This class is private to this file, so only code in this file can create or call it.
 */
private class UsersSectionArrowForwardIcon(
    private val dimen: AdaptiveDimens
) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.ArrowForward,
            null,
            Modifier.size(dimen.iconM),
            tint = textBlack
        )
    }
}
