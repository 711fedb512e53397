/*
 * Suspends while detecting pan and pinch-zoom gestures in this pointer-input scope, handing each
 * update to an ImageTransformHandler that changes the given offset and scale states.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectImageTransformGestures(
    imageOffsetX: MutableState<Float>,
    imageOffsetY: MutableState<Float>,
    imageScale: MutableState<Float>
) {
    detectTransformGestures(
        onGesture = ImageTransformHandler(
            this@detectImageTransformGestures,
            imageOffsetX,
            imageOffsetY,
            imageScale
        )
    )
}
