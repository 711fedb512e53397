/*
 * Wraps the shared resetTransform helper as a click handler; it is the same reset that
 * CropOrApplyAction runs when entering crop mode.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.runtime.MutableState

/**
 * Resets image transform (offset + scale) to initial state.
 */
internal class ResetTransformAction(
    private val imageOffsetX: MutableState<Float>,
    private val imageOffsetY: MutableState<Float>,
    private val imageScale: MutableState<Float>
) : () -> Unit {
    override fun invoke() = resetTransform(imageOffsetX, imageOffsetY, imageScale)
}
