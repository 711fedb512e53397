/*
 * No-argument callback that sets isEditing to false; calling it again leaves it false.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class SizeItemRowStopEditing(
    private val isEditing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isEditing.value = false
    }
}
