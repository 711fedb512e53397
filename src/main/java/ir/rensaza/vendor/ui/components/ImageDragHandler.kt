/*
 * Accumulates drag steps into the image offset state, measured as fractions of the pointer area's
 * width and height and bounded to ±0.3.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

class ImageDragHandler(
    private val scope: PointerInputScope,
    private val imageOffsetX: MutableState<Float>,
    private val imageOffsetY: MutableState<Float>,
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // E.g. 100 px across a 500 px width adds 0.2; clamping after each step means a reverse
        // drag takes effect immediately.
        imageOffsetX.value += dragAmount.x / scope.size.width
        imageOffsetY.value += dragAmount.y / scope.size.height

        imageOffsetX.value = imageOffsetX.value.coerceIn(-0.3f, 0.3f)
        imageOffsetY.value = imageOffsetY.value.coerceIn(-0.3f, 0.3f)
    }
}
