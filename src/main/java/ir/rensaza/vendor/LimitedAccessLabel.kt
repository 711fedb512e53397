/*
 * Shows a bold Persian text label, colored with the theme's textBlack, that marks access as
 * limited.
 */
package ir.rensaza.vendor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.textBlack

@Composable
internal fun LimitedAccessLabel() {
    Text(
        "دسترسی محدود", color = textBlack, fontWeight = FontWeight.Bold
    )
}
