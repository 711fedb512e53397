/*
 * Shows one image in a 300 dp viewer and lets the user remove it, turn it by quarter turns, or pan
 * and zoom it in an adjustable crop mode before handing it back. Pinch, drag and double-tap
 * gestures write scale and offsets into the shared MutableState holders. The graphicsLayer
 * transform and both canvases read those holders while drawing, so the preview follows the finger
 * without passing any data between them. The delete, adjust and confirm buttons pass those same
 * holders, plus the two bitmaps and the callbacks, to separate action objects. The rotate button
 * only changes rotationAngle, and turning the pixels is left to whoever supplies rotatedBitmap.
 */
package ir.rensaza.vendor.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.RotateRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.lightGray
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.primaryBlueLight
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.utils.ImageUtils.bitmapToBase64

/**
 * Dialog body for viewing and adjusting a single image, used as a composable lambda. It holds no
 * state of its own: mode, rotation, scale and offsets are MutableState holders owned by the
 * caller, so every write here recomposes whoever reads them, including this body. The image is
 * handed back through onImageUpdated as a Base64 string, or null when it is removed.
 */
internal class ImageEditorDialogContent(
    private val onDismiss: () -> Unit,
    private val showCropMode: MutableState<Boolean>,
    private val rotatedBitmap: Bitmap?,
    private val imageOffsetX: MutableState<Float>,
    private val imageOffsetY: MutableState<Float>,
    private val imageScale: MutableState<Float>,
    private val onImageUpdated: (String?) -> Unit,
    private val rotationAngle: MutableState<Float>,
    private val originalBitmap: Bitmap?,
    private val currentImage: MutableState<String?>
) : @Composable () -> Unit {
    /**
     * invoke reads showCropMode.value in the hint text, in the viewer branch, in the adjust
     * button's colour and label, and in the info text. Flipping that one holder therefore switches
     * every mode-dependent part of the body together on the next recomposition. No separate mode
     * flag is kept anywhere.
     */
    @Composable
    override fun invoke() {
        // Lays the content out top to bottom: a header, a one-line mode hint, the fixed 300 dp
        // viewer, the row of delete, rotate and adjust buttons, the close and confirm row, and a
        // hint banner at the bottom. The 24 dp padding applies to all of them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is a fixed string. The mode-dependent hint sits in the next Text below
                // the header row, not here.
                Text(
                    "✏️ ویرایش تصویر",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = textBlack
                )
                // The header close button calls onDismiss directly. It does not call
                // onImageUpdated and does not reset any holder, so an unfinished pan, zoom or
                // rotation stays in the caller's state after the dialog closes.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.size(32.dp)
                ) {
                    // This icon is purely visual. Taps go to the enclosing IconButton, whose 32 dp
                    // size sets the touch target around this 24 dp icon.
                    Icon(Icons.Default.Close, "Close", modifier = Modifier.size(24.dp), tint = textGray)
                }
            }

            // Mode indicator
            Text(
                text = if (showCropMode.value) "🔄 تصویر را جابجا و بزرگ/کوچک کنید" else "برش، چرخش یا حذف تصویر",
                fontSize = 13.sp,
                color = if (showCropMode.value) primaryBlue else textGray,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Image viewer
            Box(
                modifier = Modifier
                    .size(300.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFFF5F5F5))
                    .border(1.dp, cardBorder, RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.Center
            ) {
                // Whether there is a bitmap decides between the viewer and the camera placeholder.
                // This check uses only rotatedBitmap; originalBitmap plays no part in what the
                // viewer shows.
                if (rotatedBitmap != null) {
                    // The remember key is the bitmap reference. The asImageBitmap conversion runs
                    // again only when a different Bitmap object arrives, not on every
                    // recomposition caused by gestures or by the mode toggle.
                    val imageBitmap = remember(rotatedBitmap) { rotatedBitmap.asImageBitmap() }

                    // In crop mode the Box stacks five children, and later children draw on top of
                    // earlier ones. The order is: the transformed Image, a gesture canvas that
                    // also paints the bitmap, a canvas with the fixed centre frame and red marker,
                    // the mode badge, and the reset chip. Touches reach the gesture canvas because
                    // the marker canvas registers no pointer input.
                    if (showCropMode.value) {
                        Image(
                            painter = BitmapPainter(imageBitmap),
                            contentDescription = "تصویر محصول",
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer {
                                    // graphicsLayer scales around the centre of the layer by
                                    // default, so zooming keeps the image centred rather than
                                    // anchored at a corner. Scale and translation are applied in
                                    // the draw phase, so a gesture update redraws the layer
                                    // without re-measuring the Box.
                                    scaleX = imageScale.value
                                    scaleY = imageScale.value
                                    // Offsets are stored as fractions, and 600f converts them back
                                    // to pixels. This is the inverse of the division in the
                                    // gesture handler, so a 60 px drag stores 0.1 and translates
                                    // the image by 60 px, following the finger one to one. The
                                    // guide marks on the canvases below multiply the same fraction
                                    // by their own width and height instead.
                                    translationX = imageOffsetX.value * 600f
                                    translationY = imageOffsetY.value * 600f
                                },
                            contentScale = ContentScale.Fit
                        )

                        // Draggable image: pinch to zoom and pan, double tap to recenter
                        Canvas(
                            modifier = Modifier
                                .fillMaxSize()
                                .pointerInput(Unit) {
                                    // Each transform event delivers the zoom factor since the
                                    // previous event, so the scale is the running product of these
                                    // factors. For example, two steps of 1.2 and 1.25 take a scale
                                    // of 1.0 to 1.5. No lower or upper limit is applied here. The
                                    // centroid and rotation arguments are ignored, so zoom stays
                                    // centred and a twisting gesture leaves rotationAngle alone.
                                    detectTransformGestures { _, pan, zoom, _ ->
                                        imageScale.value *= zoom
                                        // Pan arrives in pixels and is stored as a fraction by
                                        // dividing by 600f. The x and y axes are handled the same
                                        // way and independently, and each drag adds to the stored
                                        // offset rather than replacing it.
                                        imageOffsetX.value += pan.x / 600f
                                        imageOffsetY.value += pan.y / 600f
                                    }
                                }
                                .pointerInput(Unit) {
                                    // This is a second pointerInput on the same canvas, also keyed
                                    // on Unit, so neither detector restarts when the holders
                                    // change. Each one reads the current values when an event
                                    // arrives. A double tap recentres the image but keeps the
                                    // zoom; only the reset chip also restores the scale to 1.
                                    detectTapGestures(onDoubleTap = {
                                        imageOffsetX.value = 0f
                                        imageOffsetY.value = 0f
                                    })
                                },
                            onDraw = {
                                val centerX = size.width / 2
                                val centerY = size.height / 2
                                drawCircle(
                                    color = Color.Blue.copy(alpha = 0.1f),
                                    radius = size.width / 2,
                                    center = Offset(
                                        centerX + (imageOffsetX.value * size.width),
                                        centerY + (imageOffsetY.value * size.height)
                                    )
                                )
                                // Drawn where the Image above draws it: fitted to the canvas,
                                // scaled about the centre and moved by the same 600f units.
                                val fit = minOf(size.width / imageBitmap.width, size.height / imageBitmap.height) * imageScale.value
                                drawImage(
                                    image = imageBitmap,
                                    dstOffset = IntOffset(
                                        (centerX + imageOffsetX.value * 600f - imageBitmap.width * fit / 2).toInt(),
                                        (centerY + imageOffsetY.value * 600f - imageBitmap.height * fit / 2).toInt()
                                    ),
                                    dstSize = IntSize((imageBitmap.width * fit).toInt(), (imageBitmap.height * fit).toInt())
                                )
                            }
                        )

                        // Minimal crop overlay controls
                        Canvas(
                            modifier = Modifier.fillMaxSize(),
                            onDraw = {
                                val cornerSize = 20f
                                val centerX = size.width / 2
                                val centerY = size.height / 2
                                drawLine(Color.Blue, Offset(centerX - cornerSize, centerY - cornerSize), Offset(centerX + cornerSize, centerY - cornerSize), strokeWidth = 2f)
                                drawLine(Color.Blue, Offset(centerX - cornerSize, centerY - cornerSize), Offset(centerX - cornerSize, centerY + cornerSize), strokeWidth = 2f)
                                drawLine(Color.Blue, Offset(centerX + cornerSize, centerY - cornerSize), Offset(centerX + cornerSize, centerY + cornerSize), strokeWidth = 2f)
                                drawLine(Color.Blue, Offset(centerX - cornerSize, centerY + cornerSize), Offset(centerX + cornerSize, centerY + cornerSize), strokeWidth = 2f)
                                drawCircle(color = Color.Red, radius = 6f * imageScale.value, center = Offset(centerX + (imageOffsetX.value * size.width), centerY + (imageOffsetY.value * size.height)))
                            }
                        )

                        // Mode indicator badge (overlay)
                        Surface(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(8.dp),
                            shape = RoundedCornerShape(8.dp),
                            color = Color.Black.copy(alpha = 0.7f)
                        ) {
                            // The badge is aligned to BottomCenter inside the Box, and its 0.7
                            // alpha black background keeps the white text readable over the image.
                            Text(
                                text = "🔧 حالت برش فعال",
                                fontSize = 11.sp,
                                color = Color.White,
                                modifier = Modifier.padding(6.dp, 3.dp)
                            )
                        }

                        // Reset button (top right)
                        Surface(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(8.dp)
                                .clickable {
                                    // The reset chip puts the pan and zoom holders back to their
                                    // identity values: offset 0 on both axes and scale 1. It
                                    // leaves rotationAngle and showCropMode as they are, so the
                                    // user stays in crop mode with the current rotation.
                                    imageOffsetX.value = 0f
                                    imageOffsetY.value = 0f
                                    imageScale.value = 1f
                                },
                            shape = RoundedCornerShape(8.dp),
                            color = Color.Black.copy(alpha = 0.7f)
                        ) {
                            Text(
                                text = "🔄 بازنشانی",
                                fontSize = 10.sp,
                                color = Color.White,
                                modifier = Modifier.padding(6.dp, 3.dp)
                            )
                        }
                    } else {
                        // Outside crop mode the image is drawn fitted and untransformed, and the
                        // scale and offset holders are not read. Their values survive until
                        // something resets them, so re-entering crop mode shows the same pan and
                        // zoom as before.
                        Image(
                            painter = BitmapPainter(imageBitmap),
                            contentDescription = "تصویر محصول",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    }
                } else {
                    // This placeholder is shown only when rotatedBitmap is null. In the same state
                    // the confirm button below is disabled and shows its waiting label.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Default.PhotoCamera,
                            contentDescription = null,
                            modifier = Modifier.size(56.dp),
                            tint = textGray
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "تصویری انتخاب نشده",
                            fontSize = 13.sp,
                            color = textGray
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Control buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Clear button
                val clearImageAction = remember(onImageUpdated, onDismiss) {
                    // Because of the remember keys, one action instance is reused across
                    // recompositions and rebuilt only when onImageUpdated or onDismiss changes
                    // identity. It is passed straight to onClick, so it must be invocable with no
                    // arguments.
                    ClearAndDismissAction(onImageUpdated, onDismiss)
                }
                // The delete button uses errorRed for both its content and its border, which sets
                // it apart from the blue rotate button beside it. All three buttons in this row
                // take weight 1f and so share the width equally.
                androidx.compose.material3.OutlinedButton(
                    onClick = clearImageAction,
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = androidx.compose.material3.ButtonDefaults.outlinedButtonColors(contentColor = errorRed),
                    border = androidx.compose.foundation.BorderStroke(1.5.dp, errorRed),
                    content = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            Icon(Icons.Default.Delete, contentDescription = "حذف", modifier = Modifier.size(18.dp))
                            Text("حذف", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                        }
                    }
                )

                // Rotate button
                val rotateAction = remember(rotationAngle) { { rotationAngle.value = (rotationAngle.value + 90f) % 360f } }
                // Each press adds 90 and wraps at 360, so the angle cycles through 0, 90, 180, 270
                // and back to 0; for example, 270 + 90 = 360 and 360 % 360 = 0. Only the holder
                // changes here. A turned image appears only when the caller supplies a new
                // rotatedBitmap.
                androidx.compose.material3.OutlinedButton(
                    onClick = rotateAction,
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = androidx.compose.material3.ButtonDefaults.outlinedButtonColors(contentColor = primaryBlue),
                    border = androidx.compose.foundation.BorderStroke(1.5.dp, primaryBlue),
                    content = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            Icon(Icons.Default.RotateRight, contentDescription = "چرخش", modifier = Modifier.size(18.dp))
                            Text("چرخش", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                        }
                    }
                )

                // Crop/Adjust button: enters crop mode, or applies the current crop
                val cropOrApplyAction = {
                    if (showCropMode.value) {
                        // The rotated bitmap is preferred, falling back to the original, and is
                        // cut to the crop frame. If both are null or the cut fails, nothing is sent
                        // to onImageUpdated, but the state below is still reset and crop mode still
                        // exits.
                        val croppedBitmap = performCrop(rotatedBitmap ?: originalBitmap, imageScale, imageOffsetX, imageOffsetY)
                        if (croppedBitmap != null) {
                            val base64Image = bitmapToBase64(croppedBitmap, quality = 80)
                            currentImage.value = base64Image
                            onImageUpdated(base64Image)
                        }
                        rotationAngle.value = 0f
                        imageScale.value = 1f
                        imageOffsetX.value = 0f
                        imageOffsetY.value = 0f
                        showCropMode.value = false
                    } else {
                        showCropMode.value = true
                    }
                }
                // The onClick lambda builds a new CropOrApplyAction from the current holders,
                // bitmaps and callback on every press and invokes it immediately. The button's
                // colour changes from primaryBlue to successGreen while showCropMode is true.
                androidx.compose.material3.Button(
                    onClick = { CropOrApplyAction(showCropMode, onImageUpdated, originalBitmap, rotatedBitmap, imageScale, imageOffsetX, imageOffsetY, currentImage, rotationAngle)() },
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = if (showCropMode.value) successGreen else primaryBlue),
                    content = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // The icon and label come from the same showCropMode read as the
                            // button colour. A check mark with the submit label shows in crop
                            // mode, and an edit icon with the adjust label shows otherwise.
                            if (showCropMode.value) {
                                Icon(Icons.Default.Check, contentDescription = "ثبت", modifier = Modifier.size(18.dp))
                                Text("ثبت", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                            } else {
                                Icon(Icons.Default.Edit, contentDescription = "تنظیم", modifier = Modifier.size(18.dp))
                                Text("تنظیم", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                            }
                        }
                    }
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Action buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Close button
                androidx.compose.material3.TextButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    content = {
                        Text("بستن", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                    }
                )

                // Apply changes button
                val confirmAction = {
                    if (rotatedBitmap != null) {
                        // Only the rotated bitmap is encoded here (cut to the crop frame in crop
                        // mode); originalBitmap is never a fallback on this path. The button is
                        // also disabled when rotatedBitmap is null.
                        val base64Image = bitmapToBase64((if (showCropMode.value) performCrop(rotatedBitmap, imageScale, imageOffsetX, imageOffsetY) else null) ?: rotatedBitmap, quality = 85)
                        onImageUpdated(base64Image)
                        onDismiss()
                        // Reset transforms
                        showCropMode.value = false
                        imageScale.value = 1f
                        imageOffsetX.value = 0f
                        imageOffsetY.value = 0f
                    }
                }
                // When rotatedBitmap is null the button is disabled, so Compose never calls
                // onClick and SaveClickAction is never constructed. At the same time the colour
                // switches to lightGray and the label to the waiting text. Each enabled press
                // builds a fresh SaveClickAction and invokes it at once.
                androidx.compose.material3.Button(
                    onClick = { SaveClickAction(rotatedBitmap, onImageUpdated, onDismiss, showCropMode, imageScale, imageOffsetX, imageOffsetY)() },
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = if (rotatedBitmap != null)
                            primaryBlue
                        else
                            lightGray
                    ),
                    enabled = rotatedBitmap != null,
                    content = {
                        Text(
                            text = if (rotatedBitmap != null) "✓ تأیید تغییرات" else "انتظار برش...",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                )
            }

            // The 8 dp gap before the info banner is smaller than the 16 dp and 12 dp gaps used
            // higher up. The banner below repeats the mode hint in a lighter style, again reading
            // showCropMode.
            Spacer(modifier = Modifier.height(8.dp))

            // Info text
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = primaryBlueLight,
                content = {
                    Text(
                        text = if (showCropMode.value)
                            "💡 تصویر را جابجا و بزرگ/کوچک کنید"
                        else
                            "💡 تصویر را تغییر بدهید یا حذف کنید",
                        fontSize = 11.sp,
                        color = primaryBlue
                    )
                }
            )
        }
    }
}
