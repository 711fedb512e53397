/*
 * Draws an Add icon at the adaptive medium icon size, tinted primaryBlue. Its null content
 * description gives it no accessibility label of its own.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

internal class UsersSectionAddIcon(
    private val dimen: AdaptiveDimens
) {
    /**
     * Called as a plain composable on an instance, with no receiver scope, unlike the lazy item
     * content classes.
     */
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.Add,
            null,
            Modifier.size(dimen.iconM),
            tint = primaryBlue
        )
    }
}
