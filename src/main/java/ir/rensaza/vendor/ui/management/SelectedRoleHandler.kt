/*
 * Stores the chosen role string in the shared selected-role state, replacing the previous choice
 * without any validation.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

private class SelectedRoleHandler(
    private val selectedRole: MutableState<String>
) : (String) -> Unit {
    override fun invoke(role: String) {
        selectedRole.value = role
    }
}
