/*
 * Draws the inside of a delete button: a red delete icon, a small horizontal gap and a red text
 * label, each sized from the given adaptive dimensions.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed

class DeleteButtonContent(private val dimen: AdaptiveDimens) {
    /**
     * As a RowScope extension this can only be called inside a Row's content, which lays the icon,
     * spacer and text out side by side.
     */
    @Composable
    fun RowScope.Content() {
        // A null contentDescription leaves the icon undescribed for accessibility, so the label
        // text carries the meaning.
        Icon(
            Icons.Default.Delete,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = errorRed
        )
        Spacer(modifier = Modifier.width(dimen.spacingXS))
        Text(
            text = "حذف",
            color = errorRed,
            fontSize = dimen.fontXS
        )
    }
}
