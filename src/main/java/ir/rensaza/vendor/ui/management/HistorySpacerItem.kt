/*
 * Adds a blank row to the lazy history list, with its height taken from the adaptive dimensions'
 * spacingL value.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class HistorySpacerItem(
    private val dimen: AdaptiveDimens,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(dimen.spacingL))
    }

}
