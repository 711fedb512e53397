package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

/**
 * Dismisses by clearing the shared selection; state readers recompose.
 */
class OrderHistoryDismissAction(private val selectedOrderDelegate: MutableState<OrderHistoryItem?>) : () -> Unit {
    override fun invoke() {
        selectedOrderDelegate.value = null
    }
}
