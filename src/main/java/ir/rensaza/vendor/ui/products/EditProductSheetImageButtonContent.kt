/*
 * Composable row content for the image button, drawn with a white icon and white text. When
 * displayImage is null or empty, the icon is a camera and the label says "choose". Any non-empty
 * string shows an edit icon and an "edit" label instead.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite

internal class EditProductSheetImageButtonContent(
    private val displayImage: String?,
    private val dimen: AdaptiveDimens
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(
            imageVector = if (displayImage != null && displayImage.isNotEmpty()) Icons.Default.Edit else Icons.Default.PhotoCamera,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = pureWhite
        )
        Spacer(Modifier.width(dimen.spacingS))
        // This condition must stay the same as the icon's condition so the icon and the label
        // always describe the same action.
        Text(
            if (displayImage != null && displayImage.isNotEmpty()) "ویرایش" else "انتخاب",
            color = pureWhite,
            fontSize = dimen.fontS
        )
    }
}
