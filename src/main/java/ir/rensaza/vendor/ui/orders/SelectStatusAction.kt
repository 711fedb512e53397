/*
 * Wraps the view model's status selection as a callback that takes the status string.
 */
package ir.rensaza.vendor.ui.orders

internal fun SelectStatusAction(viewModel: OrdersViewModel): (String) -> Unit {
    return { viewModel.selectStatus(it) }
}
