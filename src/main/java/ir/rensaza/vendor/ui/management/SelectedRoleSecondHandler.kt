/*
 * Writes the given role string unchanged into selectedRole, with the same behavior as the other
 * role handlers here.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

private class SelectedRoleSecondHandler(
    private val selectedRole: MutableState<String>
) : (String) -> Unit {
    override fun invoke(role: String) {
        selectedRole.value = role
    }
}
