/*
 * Supplies the label for a cancel button as a composable RowScope lambda object, drawing a fixed
 * Persian text at the adaptive medium font size.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class CancelButtonLabel(
    private val dimen: AdaptiveDimens
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        scope: RowScope
    ) {
        Text(
            text = "انصراف",
            fontSize = dimen.fontM
        )
    }
}
