/*
 * Draws the cancel button's fixed label at the adaptive small font size, keeping the default text
 * color.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class DiscountCancelButtonLabel(private val dimen: AdaptiveDimens) {
    @Composable
    operator fun RowScope.invoke() { Text("انصراف", fontSize = dimen.fontS) }
}
