package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

/**
 * A null result changes nothing, so the current image and deletion flag stay as they were.
 */
internal class EditProductSheetImageSelectedCallback(
    private val imageBase64Delegate: MutableState<String?>,
    private val isImageDeletedDelegate: MutableState<Boolean>
) : (String?) -> Unit {
    override fun invoke(result: String?) {
        result?.let { newBase64 ->
            imageBase64Delegate.value = newBase64
            // A newly chosen image cancels an earlier delete, so the two states never both claim a
            // change.
            isImageDeletedDelegate.value = false
        }
    }
}
