/*
 * Text-change handler that stores each new value in editName as typed, with no filtering.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class SizeItemRowNameChange(
    private val editName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(msg: String) {
        editName.value = msg
    }
}
