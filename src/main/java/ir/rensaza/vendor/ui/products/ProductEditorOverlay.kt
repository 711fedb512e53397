/*
 * Shows the product editor as a bottom sheet over a half-transparent black backdrop that fills the
 * screen. Tapping the backdrop calls clearEditingProduct on the view model. The sheet hosts
 * EditProductSheet: saves go to updateProduct, cancel clears the edit selection, and an image edit
 * request fills the three shared MutableState holders so that the caller's image editor can pick
 * them up. The overlay keeps no state of its own. It only writes into the holders the caller
 * passes in and calls the view model.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite

/**
 * Dimmed full-screen overlay with the product editor sheet aligned to the bottom.
 */
@Composable
internal fun ProductEditorOverlay(
    dimen: AdaptiveDimens,
    product: VendorProduct,
    allCategories: List<VendorCategory>,
    viewModel: ProductsViewModel,
    tempImageForEditor: MutableState<String?>,
    imageEditorCallback: MutableState<((String?) -> Unit)?>,
    showImageEditor: MutableState<Boolean>
) {
    // Tapping the dimmed backdrop outside the sheet ends editing through clearEditingProduct.
    Box(
            modifier = Modifier.fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(onClick = { viewModel.clearEditingProduct() }),
            contentAlignment = Alignment.BottomCenter
    ) {
        // The sheet takes the full width and is at most 650 dp tall, with only its top corners
        // rounded. The disabled clickable with an empty onClick attaches no action of its own to
        // taps on the sheet.
        Surface(
            modifier =
                Modifier.fillMaxWidth().heightIn(max = 650.dp).clickable(
                    enabled = false,
                    onClick = {}
                ),
            shape = RoundedCornerShape(topStart = dimen.cardCornerL, topEnd = dimen.cardCornerL),
            color = pureWhite,
            shadowElevation = dimen.elevationL
        ) {
            // Hands all of the caller's parameters through unchanged.
            ProductCardContent(
                dimen = dimen,
                product = product,
                allCategories = allCategories,
                tempImageForEditor = tempImageForEditor,
                imageEditorCallback = imageEditorCallback,
                showImageEditor = showImageEditor,
                viewModel = viewModel
            )
        }
    }
}

/**
 * The edit sheet: saving goes to updateProduct, cancelling clears the edit selection, and images
 * open in the screen's one ImageEditorDialog through the three state holders.
 */
@Composable
private fun ProductCardContent(
    dimen: AdaptiveDimens,
    product: VendorProduct,
    allCategories: List<VendorCategory>,
    tempImageForEditor: MutableState<String?>,
    imageEditorCallback: MutableState<((String?) -> Unit)?>,
    showImageEditor: MutableState<Boolean>,
    viewModel: ProductsViewModel
) {
    // For an image edit request, the image and its result callback are written before
    // showImageEditor becomes true. Whatever reacts to the flag then finds both already in place.
    // If the flag were set first, a reader could see a stale image or a null callback.
    EditProductSheet(
        dimens = dimen,
        product = product,
        categories = allCategories,
        onSave = { viewModel.updateProduct(it) },
        onCancel = { viewModel.clearEditingProduct() },
        onOpenImageEditor = { image, onEdited ->
            tempImageForEditor.value = image
            imageEditorCallback.value = onEdited
            showImageEditor.value = true
        }
    )
}
