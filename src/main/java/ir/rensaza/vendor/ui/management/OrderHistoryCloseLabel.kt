/*
 * Shows a bold Persian close caption in the adaptive medium font size. It is called as a RowScope
 * extension, so it sits inside a row-based slot such as a button's content.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class OrderHistoryCloseLabel(private val dimen: AdaptiveDimens) {
    @Composable
    operator fun RowScope.invoke() {
        Text("بستن", fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
    }
}
