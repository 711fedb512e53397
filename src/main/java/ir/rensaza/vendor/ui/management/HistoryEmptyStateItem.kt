/*
 * Renders the history list's placeholder row by passing a history icon, a fixed title string, a
 * second string and the adaptive dimensions to EmptyState in that positional order.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.Composable

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class HistoryEmptyStateItem(
    private val dimen: AdaptiveDimens,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        EmptyState(
            Icons.Default.History,
            "سفارشی یافت نشد",
            "",
            dimen,
        )
    }

}
