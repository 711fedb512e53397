/*
 * Writes each new text value straight into the shared full-name state, with no trimming or checks.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

private class FullNameChangeHandler(
    private val fullName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        fullName.value = value
    }
}
