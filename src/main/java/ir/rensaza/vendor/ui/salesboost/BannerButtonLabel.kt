/*
 * Renders a fixed bold white text label at the theme's medium font size, for use as a button's row
 * content.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class BannerButtonLabel(
    private val dimen: AdaptiveDimens,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = "بستن",
            color = Color.White,
            fontSize = dimen.fontM,
            fontWeight = FontWeight.Bold,
        )
    }
}
