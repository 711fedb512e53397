/*
 * Fills a save button's row with a white save icon, a small spacer and the bold white Persian
 * “save” label.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite

internal class SaveButtonContent(val dimen: AdaptiveDimens) {

    /**
     * As a RowScope extension it can only be called where a Row, such as a Button's content
     * lambda, is the receiver.
     */
    @Composable
    operator fun RowScope.invoke() {
        Icon(Icons.Default.Save, null, Modifier.size(dimen.iconS), tint = pureWhite)
        Spacer(Modifier.width(dimen.spacingS))
        Text("ذخیره", color = pureWhite, fontSize = dimen.fontS, fontWeight = FontWeight.Bold)
    }
}
