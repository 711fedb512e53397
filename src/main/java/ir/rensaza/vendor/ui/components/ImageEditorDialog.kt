/*
 * Shows a modal image editor for a base64 image and turns crop settings into a new base64 image.
 * The dialog keeps its working copy of the image, a rotation angle, a crop-mode flag and crop
 * offset and scale as Compose state. It decodes the working copy to a bitmap and rotates it when
 * needed, then passes all of this state to ImageEditorDialogContent. The helpers below read the
 * shared offset and scale: performCrop cuts a square from the bitmap, applyCrop stores the result
 * as the new working copy and resets the transform, and saveFinalImage reports the final image and
 * closes the dialog.
 */
package ir.rensaza.vendor.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.utils.ImageUtils

@Composable
fun ImageEditorDialog(
    imageBase64: String?,
    onImageUpdated: (String?) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on imageBase64, so a new image from the caller replaces the local working copy, while
    // crops in between only change this state.
    val currentImage = remember(imageBase64) { mutableStateOf(imageBase64) }
    val rotationAngle = remember { mutableStateOf(0f) }
    val showCropMode = remember { mutableStateOf(false) }
    val offsetX = remember { mutableStateOf(0f) }
    val offsetY = remember { mutableStateOf(0f) }
    val scale = remember { mutableStateOf(1f) }

    // Re-decodes whenever the working copy changes, so after applyCrop the new cropped image
    // becomes the base for later edits.
    val originalBitmap = remember(currentImage.value) {
        ImageUtils.base64ToBitmap(currentImage.value)
    }

    // Angles that are multiples of 360 reuse the decoded bitmap instead of making a rotated copy;
    // 360f or -720f gives originalBitmap itself.
    val rotatedBitmap = remember(originalBitmap, rotationAngle.value) {
        if (originalBitmap != null && rotationAngle.value % 360f != 0f)
            ImageUtils.rotateBitmap(originalBitmap, rotationAngle.value)
        else originalBitmap
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // A tap on the dimmed area around the card closes the dialog.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth(0.92f)
                    .clickable(enabled = false) { /* Block propagation */ },
                shape = RoundedCornerShape(24.dp),
                color = pureWhite,
                shadowElevation = 24.dp
            ) {
                ImageEditorDialogContent(
                    onDismiss,
                    showCropMode,
                    rotatedBitmap,
                    offsetX,
                    offsetY,
                    scale,
                    onImageUpdated,
                    rotationAngle,
                    originalBitmap,
                    currentImage
                )()
            }
        }
    }
}

internal fun performCrop(
    bitmap: Bitmap?,
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>
): Bitmap? {
    val src = bitmap ?: return null
    val width = src.width
    val height = src.height

    // Crop frame covers 80% of the image at scale 1; a larger scale means a smaller area.
    val cropSize = 0.8f / scale.value

    // Center of the crop frame in normalized coords (0 to 1)
    val centerX = (offsetX.value + 0.5f).coerceIn(0.05f, 0.95f)
    // Clamping the center to 0.05–0.95 keeps the frame from moving fully off the image, whatever
    // the offsets are.
    val centerY = (offsetY.value + 0.5f).coerceIn(0.05f, 0.95f)

    // Normalized crop rect around the center
    val halfSize = cropSize / 2f
    val minX = (centerX - halfSize).coerceIn(0f, 1f)
    val minY = (centerY - halfSize).coerceIn(0f, 1f)
    val maxX = (centerX + halfSize).coerceIn(0f, 1f)
    val maxY = (centerY + halfSize).coerceIn(0f, 1f)

    // The upper bound of width - 1 leaves room for the right edge, which must lie beyond left.
    val left = (minX * width).toInt().coerceIn(0, width - 1)
    val top = (minY * height).toInt().coerceIn(0, height - 1)
    // Keeps each span at least 10 pixels wide (or the whole side of a smaller bitmap), even when
    // the normalized rect collapses at an edge.
    val rightPos = (maxX * width).toInt().coerceIn(minOf(left + 10, width), width)
    val bottomPos = (maxY * height).toInt().coerceIn(minOf(top + 10, height), height)

    var cropW = (rightPos - left)
    var cropH = (bottomPos - top)

    // Force a square crop of at least 20 pixels, or the bitmap's shorter side if that is less
    var side = minOf(cropW, cropH)
    side = side.coerceAtLeast(minOf(20, width, height))

    // Keep the square centered on the intended crop but inside the bitmap bounds
    val halfSide = side / 2
    // Example: a 1000x800 bitmap at scale 2 with zero offsets gives a rect of 300..700 by 240..560
    // and a side of 320, so the square's left edge is 500-160=340 and its top is 400-160=240.
    val finalLeft = (left + rightPos).let { (it / 2) - halfSide }.coerceIn(0, width - side)
    val finalTop = (top + bottomPos).let { (it / 2) - halfSide }.coerceIn(0, height - side)

    // Ensure we don't try to crop more than available height/width in case of rounding
    val finalSide = side.coerceAtMost(width - finalLeft).coerceAtMost(height - finalTop)

    // If the computed region is rejected, createBitmap throws and the crop yields null, so callers
    // can fall back to the uncropped bitmap.
    return try {
        Bitmap.createBitmap(src, finalLeft, finalTop, finalSide, finalSide)
    } catch (e: Exception) {
        null
    }
}

internal fun resetTransform(
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
    scale: MutableState<Float>
) {
    // Zero offsets and scale 1 put the crop frame back at the centered 80% area.
    offsetX.value = 0f
    offsetY.value = 0f
    scale.value = 1f
}

internal fun applyCrop(
    onImageUpdated: (String) -> Unit,
    rotatedBitmap: Bitmap?,
    originalBitmap: Bitmap?,
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
    currentImage: MutableState<String?>,
    rotationAngle: MutableState<Float>,
    showCropMode: MutableState<Boolean>
) {
    val croppedBitmap = performCrop(rotatedBitmap ?: originalBitmap, scale, offsetX, offsetY)
    if (croppedBitmap != null) {
        ImageUtils.bitmapToBase64(croppedBitmap)?.let { newBase64 ->
            currentImage.value = newBase64
            onImageUpdated(newBase64)
            // The stored image already includes the rotation and the crop, so the transform and
            // the angle are reset to stop them being applied a second time.
            resetTransform(offsetX, offsetY, scale)
            rotationAngle.value = 0f
        }
        // This check keeps the displayed rotated bitmap from being recycled if createBitmap
        // returned that same object.
        if (croppedBitmap != rotatedBitmap) {
            croppedBitmap.recycle()
        }
    }
    // Crop mode ends whether or not the crop succeeded.
    showCropMode.value = false
}

internal fun saveFinalImage(
    bitmap: Bitmap?,
    onImageUpdated: (String) -> Unit,
    onDismiss: () -> Unit,
    showCropMode: MutableState<Boolean>,
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>
) {
    // In crop mode the cropped area is saved; if cropping fails, the whole bitmap is kept.
    var finalBitmap = bitmap
    if (showCropMode.value) {
        finalBitmap = performCrop(bitmap, scale, offsetX, offsetY) ?: bitmap
    }

    finalBitmap?.let {
        ImageUtils.bitmapToBase64(it)?.let { base64 ->
            onImageUpdated(base64)
        }
    }
    // The dialog closes even if the bitmap is null or encoding fails; in that case onImageUpdated
    // is never called.
    onDismiss()
}
