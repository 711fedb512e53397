/*
 * Serves as the crop button's click handler and switches on the shared crop-mode flag: one click
 * opens crop mode, the next hands both bitmaps and the current transform states to applyCrop. The
 * state holders are read at click time, while both bitmaps are fixed when the instance is built,
 * so a new bitmap needs a new instance.
 */
package ir.rensaza.vendor.ui.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

/**
 * Applies the crop when in crop mode; otherwise enters crop mode and resets the transform.
 */
internal class CropOrApplyAction(
    private val showCropMode: MutableState<Boolean>,
    private val onImageUpdated: (String?) -> Unit,
    private val originalBitmap: Bitmap?,
    private val rotatedBitmap: Bitmap?,
    private val imageScale: MutableState<Float>,
    private val imageOffsetX: MutableState<Float>,
    private val imageOffsetY: MutableState<Float>,
    private val currentImage: MutableState<String?>,
    private val rotationAngle: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        if (showCropMode.value) {
            applyCrop(
                onImageUpdated = onImageUpdated,
                originalBitmap = originalBitmap,
                rotatedBitmap = rotatedBitmap,
                scale = imageScale,
                offsetX = imageOffsetX,
                offsetY = imageOffsetY,
                currentImage = currentImage,
                rotationAngle = rotationAngle,
                showCropMode = showCropMode
            )
        } else {
            // Entering crop mode also resets offsets and scale, so the overlay, which is computed
            // from them, starts from the reset transform.
            showCropMode.value = true
            resetTransform(imageOffsetX, imageOffsetY, imageScale)
        }
    }
}
