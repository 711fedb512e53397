/*
 * Applies the offset and scale states to a graphics layer: content is drawn at 30% opacity,
 * shifted by offset fractions times the layer size, and scaled equally on both axes.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ImageGraphicsLayerBlock(
    private val imageOffsetX: MutableState<Float>,
    private val imageOffsetY: MutableState<Float>,
    private val imageScale: MutableState<Float>,
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.alpha = 0.3f
        // E.g. offset 0.3 on a 400 px wide layer moves it 120 px.
        graphicsLayerScope.translationX = imageOffsetX.value * graphicsLayerScope.size.width
        graphicsLayerScope.translationY = imageOffsetY.value * graphicsLayerScope.size.height
        graphicsLayerScope.scaleX = imageScale.value
        graphicsLayerScope.scaleY = imageScale.value
    }
}
