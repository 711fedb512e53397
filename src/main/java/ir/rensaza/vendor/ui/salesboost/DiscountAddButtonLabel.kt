/*
 * Draws the add button's fixed label in bold white text at the adaptive small font size. Being a
 * RowScope extension, it is invoked only from a Row content lambda.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class DiscountAddButtonLabel(private val dimen: AdaptiveDimens) {
    @Composable
    operator fun RowScope.invoke() {
        Text("افزودن", color = Color.White, fontSize = dimen.fontS, fontWeight = FontWeight.Bold)
    }
}
