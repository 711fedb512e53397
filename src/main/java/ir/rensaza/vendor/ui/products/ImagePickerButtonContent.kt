/*
 * Draws the inside of the image-picker button in white, choosing its icon and label from the
 * shared selected-image state: an edit icon and one label when a value is set, a camera icon and
 * another label when it is null.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite

class ImagePickerButtonContent(
    private val dimen: AdaptiveDimens,
    private val selectedImageBase64: MutableState<String?>
) {
    @Composable
    fun RowScope.Content() {
        // Reading the state's value here makes this composable recompose when it changes, so
        // clearing it to null swaps the edit icon back to the camera.
        Icon(
            imageVector = if (selectedImageBase64.value != null) Icons.Default.Edit else Icons.Default.PhotoCamera,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = pureWhite
        )
        Spacer(modifier = Modifier.width(dimen.spacingS))
        // Uses the same null check as the icon, so the icon and label always switch together.
        Text(
            text = if (selectedImageBase64.value != null) "ویرایش" else "انتخاب",
            color = pureWhite,
            fontSize = dimen.fontS
        )
    }
}
