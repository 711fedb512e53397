/*
 * Wraps the view model's order-type filter setter as a callback that takes a string.
 */
package ir.rensaza.vendor.ui.orders

internal fun SetOrderTypeFilterAction(viewModel: OrdersViewModel): (String) -> Unit {
    return { viewModel.setOrderTypeFilter(it) }
}
