/*
 * Asks the view model to hide the add-user UI by passing false to showAddUser.
 */
package ir.rensaza.vendor.ui.management

internal class CloseAddUserAction(
    private val viewModel: ManagementViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showAddUser(false)
    }
}
