/*
 * Clears the shared selected-image state by setting it to null whenever invoked.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

class ClearSelectedImageAction(private val selectedImageBase64: MutableState<String?>) {
    operator fun invoke() {
        selectedImageBase64.value = null
    }
}
