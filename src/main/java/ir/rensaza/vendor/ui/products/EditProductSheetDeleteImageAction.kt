/*
 * Clears the product image. It drops the Base64 data and sets a separate deleted flag, so a
 * removal can be told apart from an image that was never set.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class EditProductSheetDeleteImageAction(
    private val imageBase64: MutableState<String?>,
    private val isImageDeleted: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        imageBase64.value = null
        isImageDeleted.value = true
    }
}
