/*
 * Draws the Persian delivery-cost label, with its toman unit, in the small adaptive font.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class DeliveryCostLabelText(val dimen: AdaptiveDimens) {
    @Composable
    operator fun invoke() {
        Text("هزینه ارسال (تومان)", fontSize = dimen.fontS)
    }
}
