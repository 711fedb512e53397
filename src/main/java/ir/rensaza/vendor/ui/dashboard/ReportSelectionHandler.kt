/*
 * Forwards a chosen report string to DashboardViewModel.selectReport as a one-argument callback.
 */
package ir.rensaza.vendor.ui.dashboard

class ReportSelectionHandler(private val viewModel: DashboardViewModel) : (String) -> Unit {
    override fun invoke(report: String) {
        viewModel.selectReport(report)
    }
}
