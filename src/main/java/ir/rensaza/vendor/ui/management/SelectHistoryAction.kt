/*
 * Click action that asks the view model to select the "history" section.
 */
package ir.rensaza.vendor.ui.management

internal class SelectHistoryAction(
    private val viewModel: ManagementViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectSection("history")
    }
}
