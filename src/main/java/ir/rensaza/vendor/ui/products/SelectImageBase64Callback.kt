/*
 * Builds a callback that stores any string it receives as the selected Base64 image, replacing the
 * previous value.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

private fun SelectImageBase64Callback(
    selectedImageBase64: MutableState<String?>,
): (String) -> Unit {
    return { value ->
                            selectedImageBase64.value = value
                        }
}
