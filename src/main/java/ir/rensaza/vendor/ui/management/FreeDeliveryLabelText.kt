/*
 * Holds dimen so the free-delivery label can be drawn later by calling the instance itself.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class FreeDeliveryLabelText(val dimen: AdaptiveDimens) {
    /**
     * operator lets callers write label() instead of label.invoke().
     */
    @Composable
    operator fun invoke() {
        // Label for the free-delivery threshold field. Fixed literal, not localized.
        Text("آستانه ارسال رایگان (تومان)", fontSize = dimen.fontS)
    }
}
