/*
 * Composable row-content lambda that draws the fixed save label in bold, so it can fill a RowScope
 * slot such as a button's content.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class SaveButtonLabel(
    private val dimen: AdaptiveDimens
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        scope: RowScope
    ) {
        // Font size comes from dimen.fontM, so it scales with the adaptive dimension set.
        Text(
            text = "ذخیره",
            fontSize = dimen.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}
