/*
 * Click callback that saves the edited working hours, then closes the hours dialog.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

class SaveHoursAndClose(
    private val viewModel: ManagementViewModel,
    private val workingHoursState: MutableState<List<WorkingHourInfo>>
) : () -> Unit {
    override fun invoke() {
        // The state is read at click time, so the latest edits are sent.
        viewModel.updateVendorSettings(
            workingHours = workingHoursState.value
        )
        viewModel.showEditHoursDialog(
            false
        )
    }
}
