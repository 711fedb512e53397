/*
 * Assigns the incoming role directly to the selectedRole state, so the last call always wins and
 * no check is made.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

private class SelectedRoleThirdHandler(
    private val selectedRole: MutableState<String>
) : (String) -> Unit {
    override fun invoke(role: String) {
        selectedRole.value = role
    }
}
