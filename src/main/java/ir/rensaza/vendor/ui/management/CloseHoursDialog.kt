/*
 * Zero-argument callable that hides the hours dialog through the view model.
 */
package ir.rensaza.vendor.ui.management

class CloseHoursDialog(
    private val viewModel: ManagementViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showEditHoursDialog(
            false
        )
    }
}
