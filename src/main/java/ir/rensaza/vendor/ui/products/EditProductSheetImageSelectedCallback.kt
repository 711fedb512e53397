/*
 * Receives the result from the image editor and stores it in the shared states.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class EditProductSheetImageSelectedCallback(
    private val imageBase64: MutableState<String?>,
    private val isImageDeleted: MutableState<Boolean>
) : (String?) -> Unit {
    override fun invoke(result: String?) {
        // A null result leaves both states untouched, so the previous image or deletion stays in
        // effect.
        result?.let { newBase64 ->
            imageBase64.value = newBase64
            // Clearing the deleted flag lets a new image override an earlier removal.
            isImageDeleted.value = false
        }
    }
}
