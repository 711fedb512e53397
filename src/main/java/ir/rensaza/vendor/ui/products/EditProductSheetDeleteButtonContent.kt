/*
 * Composable row content for the delete button: a small delete icon, a narrow gap, and the Persian
 * "delete" text. Both the icon and the text use errorRed, so the action reads as destructive.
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

internal class EditProductSheetDeleteButtonContent(private val dimen: AdaptiveDimens) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // contentDescription is null because the text label next to the icon already names the
        // action.
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = errorRed
        )
        // The extra-small gap keeps the icon and the label tight inside a compact button.
        Spacer(Modifier.width(dimen.spacingXS))
        Text("حذف", color = errorRed, fontSize = dimen.fontXS)
    }
}
