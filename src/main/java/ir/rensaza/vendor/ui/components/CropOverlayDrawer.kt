/*
 * Draws the crop frame from the shared scale and offset states on each canvas redraw. It turns
 * them into a normalized centre and size, maps those to canvas pixels, then strokes a white
 * rectangle and adds coloured L-shaped marks at its corners.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Draws the crop overlay (rectangle with corner brackets) on canvas.
 */
internal class CropOverlayDrawer(
    private val imageScale: MutableState<Float>,
    private val imageOffsetX: MutableState<Float>,
    private val imageOffsetY: MutableState<Float>
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val canvasWidth = drawScope.size.width
        val canvasHeight = drawScope.size.height
        // Crop area shrinks as the image is zoomed in
        val cropSize = 0.8f / imageScale.value
        // Offsets are fractions of the canvas measured from its centre, so 0 puts the frame in the
        // middle, and the centre is clamped to stay on the canvas.
        val centerX = (imageOffsetX.value + 0.5f).coerceIn(0f, 1f)
        val centerY = (imageOffsetY.value + 0.5f).coerceIn(0f, 1f)
        val halfSize = cropSize / 2f
        // Each edge is clamped on its own, so near a border the frame is cut off rather than
        // shifted. For example, scale 1 and offsetX 0.4 on a 1000px canvas give centre 0.9 and
        // left 500, and right 1300 is clamped to 1000.
        val left = ((centerX - halfSize) * canvasWidth).coerceIn(0f, canvasWidth)
        val top = ((centerY - halfSize) * canvasHeight).coerceIn(0f, canvasHeight)
        val right = ((centerX + halfSize) * canvasWidth).coerceIn(0f, canvasWidth)
        val bottom = ((centerY + halfSize) * canvasHeight).coerceIn(0f, canvasHeight)

        drawScope.drawRect(
            color = Color.White,
            topLeft = Offset(left, top),
            size = Size(right - left, bottom - top),
            style = Stroke(width = 3f)
        )

        // Each corner gets two 30px strokes meeting at the frame's corner point. They are drawn
        // after the rectangle so they sit on top of its edge.
        val cornerColor = Color(0xFF00E676)
        val cornerLength = 30f
        val cornerWidth = 5f
        // Top-left corner
        drawScope.drawLine(cornerColor, Offset(left, top + cornerLength), Offset(left, top), cornerWidth)
        drawScope.drawLine(cornerColor, Offset(left + cornerLength, top), Offset(left, top), cornerWidth)
        // Top-right corner
        drawScope.drawLine(cornerColor, Offset(right, top + cornerLength), Offset(right, top), cornerWidth)
        drawScope.drawLine(cornerColor, Offset(right - cornerLength, top), Offset(right, top), cornerWidth)
        // Bottom-left corner
        drawScope.drawLine(cornerColor, Offset(left, bottom - cornerLength), Offset(left, bottom), cornerWidth)
        drawScope.drawLine(cornerColor, Offset(left + cornerLength, bottom), Offset(left, bottom), cornerWidth)
        // Bottom-right corner
        drawScope.drawLine(cornerColor, Offset(right, bottom - cornerLength), Offset(right, bottom), cornerWidth)
        drawScope.drawLine(cornerColor, Offset(right - cornerLength, bottom), Offset(right, bottom), cornerWidth)
    }
}
