/*
 * Returns a lambda that holds viewModel and repeats one showOrderDetail call.
 */
package ir.rensaza.vendor.ui.orders

/**
 * Null closes the order detail, the same call onClose makes.
 */
internal fun CloseOrderDetailAction(viewModel: OrdersViewModel): () -> Unit {
    return { viewModel.showOrderDetail(null) }
}
