/*
 * Supplies the image editor dialog's fixed pieces: a close icon, two small white overlay texts,
 * delete and rotate button contents, and a cancel label. Slots with no receiver fit plain content
 * parameters such as an icon or text slot. The RowScope ones fit Material3 button content, which
 * is laid out as a Row. None of them reads state, so each lambda draws the same thing on every
 * call.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.RotateRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Fixed dialog contents that read no outside state. They are vars, so assigning one changes it
 * everywhere it is used.
 */
internal object ImageEditorDialogSlots {
    /**
     * Drawn at 20.dp in textGray. Because contentDescription is null, whatever button holds this
     * icon must supply any accessible label itself.
     */
    internal var closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close, 
            contentDescription = null, 
            modifier = Modifier.size(20.dp), 
            tint = textGray
        )
    }
    /**
     * The white text in this and resetLabel needs a dark backing from whatever wraps them.
     */
    internal var dragAndZoomHint: @Composable () -> Unit = {
        Text(
            text = "🔄 بکشید و بزرگ/کوچک کنید", 
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp), 
            color = Color.White, 
            fontSize = 11.sp
        )
    }
    /**
     * Its padding is slightly tighter than dragAndZoomHint's, 12 by 4 dp against 14 by 6 dp, at
     * the same 11.sp size.
     */
    internal var resetLabel: @Composable () -> Unit = {
        Text(
            text = "↺ بازنشانی", 
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp), 
            color = Color.White, 
            fontSize = 11.sp
        )
    }
    /**
     * The RowScope receiver lays out the icon, 6.dp spacer and label side by side. The icon has no
     * contentDescription, so the Text carries the label.
     */
    internal var deleteButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.Default.Delete, 
            contentDescription = null, 
            modifier = Modifier.size(18.dp), 
            tint = errorRed
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "حذف", 
            color = errorRed, 
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Same layout as deleteButtonContent but in primaryBlue. Change both together to keep the two actions
     * matched.
     */
    internal var rotateButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.Default.RotateRight, 
            contentDescription = null, 
            modifier = Modifier.size(18.dp), 
            tint = primaryBlue
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "چرخش", 
            color = primaryBlue, 
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Plain 14.sp textGray without bold, so it reads lighter than the bold delete and rotate
     * labels.
     */
    internal var cancelLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "انصراف", 
            color = textGray, 
            fontSize = 14.sp
        )
    }
}
