/*
 * Draws the delivery price placeholder, 15000 in Persian digits, the same default the reset action
 * writes.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class DeliveryCostPlaceholderText(val dimen: AdaptiveDimens) {
    @Composable
    operator fun invoke() {
        Text("۱۵۰۰۰", fontSize = dimen.fontM)
    }
}
