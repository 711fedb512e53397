/*
 * Draws the free-delivery threshold placeholder, 200000 in Persian digits, the same value the
 * reset action restores.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class FreeDeliveryPlaceholderText(val dimen: AdaptiveDimens) {
    @Composable
    operator fun invoke() {
        Text("۲۰۰۰۰۰", fontSize = dimen.fontM)
    }
}
