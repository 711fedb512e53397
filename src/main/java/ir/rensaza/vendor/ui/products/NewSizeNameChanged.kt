/*
 * Callback for name edits that stores each new text into newSizeName as it is, with no filtering
 * or trimming.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class NewSizeNameChanged(
    private val newSizeName: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        newSizeName.value = it
    }
}
