/*
 * Click action that asks the view model to select the "settings" section.
 */
package ir.rensaza.vendor.ui.management

internal class SelectSettingsAction(
    private val viewModel: ManagementViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectSection("settings")
    }
}
