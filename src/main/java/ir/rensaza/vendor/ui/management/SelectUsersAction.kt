/*
 * Click action that asks the view model to select the "users" section.
 */
package ir.rensaza.vendor.ui.management

internal class SelectUsersAction(
    private val viewModel: ManagementViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectSection("users")
    }
}
