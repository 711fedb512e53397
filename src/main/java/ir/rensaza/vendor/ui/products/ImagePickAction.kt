/*
 * Builds the click handler for the product image from three parts: a Base64 image state, an editor
 * callback and an activity-result launcher. The picked URI is handled by the launcher's own result
 * callback, so this handler only starts the picker. An edited image comes back through the editor
 * callback, which replaces the state value.
 */
package ir.rensaza.vendor.ui.products

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

private fun ImagePickAction(
    selectedImageBase64: MutableState<String?>,
    onOpenImageEditor: (String, (String) -> Unit) -> Unit,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
): () -> Unit {
    return {
                        // Edit the current image if one is set, otherwise pick a new one
                        if (selectedImageBase64.value != null) {
                            onOpenImageEditor(selectedImageBase64.value!!) { editedBase64 ->
                                selectedImageBase64.value = editedBase64
                            }
                        } else {
                            launcher.launch("image/*")
                        }
                    }
}
