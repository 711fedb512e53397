/*
 * Fills a crop/apply button's row with an icon, a gap and a bold white label, both chosen from the
 * shared crop-mode flag so the same button shows either entering crop mode or applying the crop.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Crop button contents: Crop or Check icon + Text ("Crop" or "Apply").
 */
@Composable
internal fun RowScope.CropButtonContent(
    showCropMode: MutableState<Boolean>
) {
    // Reading showCropMode.value here makes this content recompose whenever the flag flips; the
    // icon has no content description, so the label carries the meaning for accessibility.
    Icon(
        imageVector = if (showCropMode.value) Icons.Default.Check else Icons.Default.Crop,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = Color.White
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text(
        text = if (showCropMode.value) "اعمال" else "برش",
        color = Color.White,
        fontWeight = FontWeight.Bold
    )
}
