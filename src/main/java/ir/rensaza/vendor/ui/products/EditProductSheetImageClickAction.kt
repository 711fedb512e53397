/*
 * Click handler for the image button that chooses between editing the current image and picking a
 * new one. It uses the same non-empty test as the button content.
 */
package ir.rensaza.vendor.ui.products

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class EditProductSheetImageClickAction(
    private val displayImage: String?,
    private val onOpenImageEditor: (String, (String?) -> Unit) -> Unit,
    private val launcher: ManagedActivityResultLauncher<String, Uri>,
    private val imageBase64: MutableState<String?>,
    private val isImageDeleted: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (displayImage != null && displayImage.isNotEmpty()) {
            // The editor gets the current image and a callback that writes any result back into
            // the shared image and deletion states.
            onOpenImageEditor(
                displayImage,
                EditProductSheetImageSelectedCallback(imageBase64, isImageDeleted)
            )
        } else {
            launcher.launch("image/*")
        }
    }
}
