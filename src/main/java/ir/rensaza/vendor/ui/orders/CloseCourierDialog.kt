/*
 * Callable that clears the shared showCourierDialog flag by setting it to false.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.runtime.MutableState

private class CloseCourierDialog(
    private val showCourierDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCourierDialog.value = false
    }
}
