/*
 * A click callback that writes its bound order into the shared selectedOrder state when invoked.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

internal class HistoryOrderSelectAction(
    private val order: OrderHistoryItem,
    private val selectedOrder: MutableState<OrderHistoryItem?>,
) : Function0<Unit> {
    override fun invoke() {
        selectedOrder.value = order
    }
}
