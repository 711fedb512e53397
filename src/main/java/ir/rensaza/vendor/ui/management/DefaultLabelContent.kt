/*
 * Draws a bold gray Persian “default” label in the small adaptive font, for use inside a Row.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

internal class DefaultLabelContent(val dimen: AdaptiveDimens) {

    @Composable
    operator fun RowScope.invoke() {
        Text(
            "پیش\u200cفرض",
            color = textGray,
            fontSize = dimen.fontS,
            fontWeight = FontWeight.Bold
        )
    }
}
