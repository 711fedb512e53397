/*
 * Wraps the view model's order export as a no-argument callback; each invocation triggers one
 * export.
 */
package ir.rensaza.vendor.ui.management

class HistorySectionExportAction(private val viewModel: ManagementViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.exportOrders()
    }
}
