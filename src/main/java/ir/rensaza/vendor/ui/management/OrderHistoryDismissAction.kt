/*
 * A no-argument callback that clears the shared selected-order state by setting it to null.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

class OrderHistoryDismissAction(private val selectedOrder: MutableState<OrderHistoryItem?>) : () -> Unit {
    override fun invoke() {
        selectedOrder.value = null
    }
}
