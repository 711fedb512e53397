/*
 * Adds a fixed vertical gap of dimen.spacingM between lazy list entries; the LazyItemScope
 * receiver means Content can only be called inside a lazy list item block.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class DineInReportSpacer(
    private val dimen: AdaptiveDimens,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(dimen.spacingM))
    }
}
