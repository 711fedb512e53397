/*
 * Draws one history row: the list position is looked up in items to get an index into filtered,
 * and that order is shown as a card whose tap action writes it into the shared selectedOrder
 * state.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

// Item content of the history list; items holds indices into filtered.
class HistoryItemsContent(
    private val items: List<Any?>,
    private val filtered: List<OrderHistoryItem>,
    private val dimen: AdaptiveDimens,
    private val selectedOrder: MutableState<OrderHistoryItem?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Each entry in items must be an Int within filtered's range, or the cast or lookup
        // throws; for example, items[2] = 5 shows filtered[5].
        val order = filtered[items[index] as Int]
        OrderHistoryCard(
            order,
            dimen,
            HistoryOrderSelectAction(
                order = order,
                selectedOrder = selectedOrder
            ),
        )
    }

}
