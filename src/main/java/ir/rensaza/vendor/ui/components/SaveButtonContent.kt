/*
 * Fills the save button's row with a check icon and a bold label whose colour shows whether a
 * bitmap is available to save.
 */
package ir.rensaza.vendor.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.TextGray

/**
 * Save button contents: Check icon + Text ("Save"), grayed out when there is no bitmap.
 */
@Composable
internal fun RowScope.SaveButtonContent(
    rotatedBitmap: Bitmap?
) {
    // Only colours depend on rotatedBitmap: null switches icon and label to TextGray, and any
    // bitmap gives white. This composable has no click handling, so it does not itself stop a
    // save.
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = if (rotatedBitmap != null) Color.White else TextGray
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text(
        text = "ذخیره",
        color = if (rotatedBitmap != null) Color.White else TextGray,
        fontWeight = FontWeight.Bold
    )
}
