/*
 * Suspends while it listens for drag gestures in this pointer-input scope, feeding each drag step
 * to an ImageDragHandler that moves the given offset states.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectImageDragGestures(
    imageOffsetX: MutableState<Float>,
    imageOffsetY: MutableState<Float>
) {
    detectDragGestures(
        onDrag = ImageDragHandler(
            this@detectImageDragGestures,
            imageOffsetX,
            imageOffsetY
        )
    )
}
