/*
 * Supplies the content of an edit-hours button as a composable value that takes the button's
 * RowScope. It places a small white edit icon, a small gap and a bold white label in the row, all
 * sized from the AdaptiveDimens passed in at construction.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite

class EditHoursButtonContent(private val dimen: AdaptiveDimens) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The icon has a null content description, so it is treated as decorative and the label
        // beside it carries the meaning.
        Icon(
            Icons.Default.Edit,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = pureWhite
        )
        Spacer(Modifier.width(dimen.spacingS))
        Text(
            "ویرایش ساعات کاری",
            color = pureWhite,
            fontSize = dimen.fontS,
            fontWeight = FontWeight.Bold
        )
    }
}
