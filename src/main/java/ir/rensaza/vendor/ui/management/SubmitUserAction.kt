/*
 * Sends a new user built from four form states to the view model's addUser, reading their current
 * values when it is invoked.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

private class SubmitUserAction(
    private val viewModel: ManagementViewModel,
    private val fullName: MutableState<String>,
    private val phone: MutableState<String>,
    private val password: MutableState<String>,
    private val selectedRole: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Full name, phone and password must each be non-blank, or the call does nothing. The role
        // is passed without any check, even when empty.
        if (fullName.value.isNotBlank() && phone.value.isNotBlank() && password.value.isNotBlank()) {
            viewModel.addUser(fullName.value, phone.value, password.value, selectedRole.value)
        }
    }
}
