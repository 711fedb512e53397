/*
 * Draws a fixed white, bold text label sized by the adaptive font scale. It is shaped as a
 * composable lambda with a RowScope receiver so it can fill a row-based content slot.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

private class CloseButtonLabel(private val dimen: AdaptiveDimens) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            "بستن",
            color = Color.White,
            fontSize = dimen.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}
