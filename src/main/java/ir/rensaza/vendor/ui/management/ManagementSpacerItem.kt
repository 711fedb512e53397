/*
 * Fills one lazy list item with a vertical gap of spacingS height from the given dimensions, used
 * to separate neighbouring items.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

private class ManagementSpacerItem(
    private val dimen: AdaptiveDimens,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(dimen.spacingS))
    }
}
