package ir.rensaza.vendor.ui.components

import androidx.compose.runtime.MutableState

/**
 * Rotates the image by 90 degrees each time.
 */
internal class RotateClickAction(
    private val rotationAngle: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        // The modulo wraps 270 + 90 back to 0, so the angle stays below 360.
        rotationAngle.value = (rotationAngle.value + 90f) % 360f
    }
}
