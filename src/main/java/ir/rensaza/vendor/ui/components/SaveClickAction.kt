/*
 * Adapts saveFinalImage into a no-argument click handler. It passes the state holders themselves
 * rather than their values, so the call gets the current crop mode and transform.
 */
package ir.rensaza.vendor.ui.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

/**
 * Handles save button click by saving the final image.
 */
internal class SaveClickAction(
    private val rotatedBitmap: Bitmap?,
    private val onImageUpdated: (String?) -> Unit,
    private val onDismiss: () -> Unit,
    private val showCropMode: MutableState<Boolean>,
    private val imageScale: MutableState<Float>,
    private val imageOffsetX: MutableState<Float>,
    private val imageOffsetY: MutableState<Float>
) : () -> Unit {
    /**
     * The bitmap is fixed per instance, so a newly rotated bitmap needs a new action before this
     * call can use it.
     */
    override fun invoke() = saveFinalImage(
        bitmap = rotatedBitmap,
        onImageUpdated = onImageUpdated,
        onDismiss = onDismiss,
        showCropMode = showCropMode,
        scale = imageScale,
        offsetX = imageOffsetX,
        offsetY = imageOffsetY
    )
}
