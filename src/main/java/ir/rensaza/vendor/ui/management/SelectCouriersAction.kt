/*
 * Click action that asks the view model to select the "couriers" section.
 */
package ir.rensaza.vendor.ui.management

internal class SelectCouriersAction(
    private val viewModel: ManagementViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectSection("couriers")
    }
}
