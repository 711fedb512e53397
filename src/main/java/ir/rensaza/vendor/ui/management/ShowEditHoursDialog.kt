/*
 * Click callback that asks the view model to show the edit-hours dialog.
 */
package ir.rensaza.vendor.ui.management

class ShowEditHoursDialog(
    private val viewModel: ManagementViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showEditHoursDialog(true)
    }
}
