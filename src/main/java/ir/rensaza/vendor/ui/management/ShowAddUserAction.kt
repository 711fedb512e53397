/*
 * Asks the view model to show the add-user UI by passing true to showAddUser.
 */
package ir.rensaza.vendor.ui.management

private class ShowAddUserAction(
    private val viewModel: ManagementViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showAddUser(true)
    }
}
