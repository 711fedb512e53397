/*
 * Draws the hint text for a phone field: a sample number written in Persian digits at fontM. It
 * uses textGray at half alpha, so it reads fainter than entered text.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

internal class OtpHintText(
    private val dimen: AdaptiveDimens,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "۰۹۱۲۳۴۵۶۷۸۹",
            fontSize = dimen.fontM,
            color = textGray.copy(alpha = 0.5f),
        )
    }
}
