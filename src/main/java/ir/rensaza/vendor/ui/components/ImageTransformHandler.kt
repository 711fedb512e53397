/*
 * Applies each pan-and-zoom update to the offset and scale states; centroid and rotation go
 * unused, so the image never rotates.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class ImageTransformHandler(
    private val scope: PointerInputScope,
    private val imageOffsetX: MutableState<Float>,
    private val imageOffsetY: MutableState<Float>,
    private val imageScale: MutableState<Float>,
) : (Offset, Offset, Float, Float) -> Unit {

    override fun invoke(
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotation: Float
    ) {
        // Pan becomes fractions of the area size, as drags do in ImageDragHandler.
        imageOffsetX.value += pan.x / scope.size.width
        imageOffsetY.value += pan.y / scope.size.height

        imageOffsetX.value = imageOffsetX.value.coerceIn(-0.3f, 0.3f)
        imageOffsetY.value = imageOffsetY.value.coerceIn(-0.3f, 0.3f)

        // Zoom is a per-event factor: scale 2.5 times a 1.5 pinch gives 3.75, clamped to 3.0.
        imageScale.value *= zoom
        imageScale.value = imageScale.value.coerceIn(0.5f, 3.0f)
    }
}
