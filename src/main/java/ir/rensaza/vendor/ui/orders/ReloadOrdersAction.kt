/*
 * Callable that starts a fresh orders load on the given view model.
 */
package ir.rensaza.vendor.ui.orders

private class ReloadOrdersAction(private val viewModel: OrdersViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadOrders()
    }
}
