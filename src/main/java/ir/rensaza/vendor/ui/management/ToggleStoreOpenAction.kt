/*
 * Boolean switch callback that ignores its argument and asks the view model to flip the store's
 * open state.
 */
package ir.rensaza.vendor.ui.management

internal class ToggleStoreOpenAction(
    private val viewModel: ManagementViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.toggleStoreOpen()
    }
}
