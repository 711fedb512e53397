package ir.rensaza.vendor.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

class ImageCropDrawer(
    private val imageScale: MutableState<Float>,
    private val imageOffsetX: MutableState<Float>,
    private val imageOffsetY: MutableState<Float>,
    private val imageBitmap: ImageBitmap,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val canvasWidth = drawScope.size.width
        val canvasHeight = drawScope.size.height

        // The crop window spans 80% of the canvas at scale 1 and shrinks as the image is zoomed in
        val cropSizeFraction = 0.8f / imageScale.value

        // Crop centre in canvas fractions, clamped so it never leaves the canvas.
        val cropCenterX = (0.5f + imageOffsetX.value).coerceIn(0f, 1f)
        val cropCenterY = (0.5f + imageOffsetY.value).coerceIn(0f, 1f)

        // Edges are clamped to the canvas. Example: scale 2, centre 0.5, width 1000 gives left 300
        // and right 700; at scale 0.5 the window covers the whole canvas.
        val left = ((cropCenterX - cropSizeFraction / 2) * canvasWidth).coerceIn(0f, canvasWidth)
        val top = ((cropCenterY - cropSizeFraction / 2) * canvasHeight).coerceIn(0f, canvasHeight)
        val right = ((cropCenterX + cropSizeFraction / 2) * canvasWidth).coerceIn(0f, canvasWidth)
        val bottom =
            ((cropCenterY + cropSizeFraction / 2) * canvasHeight).coerceIn(0f, canvasHeight)

        drawScope.apply {
            val previousSize = drawContext.size
            // Saving before clipping lets restore drop the clip for later drawing.
            drawContext.canvas.save()
            drawContext.transform.clipRect(left, top, right, bottom, ClipOp.Intersect)
            // The image fills the canvas, so the window shows the same fractions of the bitmap
            // that performCrop cuts; only the part inside the clip shows.
            drawImage(
                imageBitmap,
                dstOffset = IntOffset(0, 0),
                dstSize = IntSize(
                    canvasWidth.toInt(),
                    canvasHeight.toInt()
                )
            )
            drawContext.canvas.restore()
            // Puts back the draw context size read before drawing.
            drawContext.size = previousSize
        }
    }
}
