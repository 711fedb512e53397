/*
 * Builds the store image settings card for a lazy list. StoreImageCardItem wraps the body in a
 * SettingsCard with a Persian title, and StoreImageCardContent reads the vendor's Base64 logo from
 * the observed UI state, decodes it once per distinct string and shows it or a placeholder beside
 * a picker button. The picked image comes back through the launcher the caller supplies, not
 * through these classes.
 */
package ir.rensaza.vendor.ui.management

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.utils.ImageUtils

internal class StoreImageCardItem(
    val dimen: AdaptiveDimens,
    val uiState: State<ManagementUiState>,
    val launcher: ManagedActivityResultLauncher<String, Uri?>,
    val viewModel: ManagementViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        SettingsCard("تصویر فروشگاه", dimen = dimen) {
            // A fresh content object is built on every recomposition and invoked right away; it
            // holds no state of its own.
            StoreImageCardContent(dimen, uiState, launcher, viewModel)()
        }
    }
}

/**
 * The store image card's body: the saved logo, or DefaultLogoPlaceholder when there is none, and
 * the button that opens the image picker.
 */
internal class StoreImageCardContent(
    val dimen: AdaptiveDimens,
    val uiState: State<ManagementUiState>,
    val launcher: ManagedActivityResultLauncher<String, Uri?>,
    val viewModel: ManagementViewModel
) {
    @Composable
    operator fun invoke() {
        // Reading uiState.value here subscribes this composable, so a new logo in the state
        // triggers recomposition.
        val logoBase64 = uiState.value.vendorSettings?.logoBase64
        // Keyed on the Base64 string, decoding reruns only when the string changes, not on every
        // recomposition.
        val logo = remember(logoBase64) { ImageUtils.base64ToBitmap(logoBase64) }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimen.spacingM),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (logo != null) {
                // The logo fills an imageXL square, cropped to cover it and clipped to the small
                // card corner radius.
                Image(
                    logo.asImageBitmap(),
                    null,
                    Modifier.size(dimen.imageXL).clip(RoundedCornerShape(dimen.cardCornerS)),
                    contentScale = ContentScale.Crop
                )
            } else {
                DefaultLogoPlaceholder(dimen)
            }
            // Each recomposition passes a new PickImageAction wrapping the same launcher.
            Button(
                onClick = PickImageAction(launcher),
                shape = RoundedCornerShape(dimen.cardCornerS),
                colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
            ) { SelectPhotoContent(dimen) }
        }
    }
}
