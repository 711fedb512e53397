/*
 * Adapts DashboardViewModel.refresh into a plain no-argument callback.
 */
package ir.rensaza.vendor.ui.dashboard

class RefreshAction(private val viewModel: DashboardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
