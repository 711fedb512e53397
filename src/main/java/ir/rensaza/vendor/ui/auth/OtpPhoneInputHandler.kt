/*
 * Cleans every edit of the OTP phone field before storing it. Non-digits are dropped first, then
 * the result is cut to 11 characters, e.g. "0912-345 678901" becomes "09123456789".
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState

internal class OtpPhoneInputHandler(
    private val otpPhoneState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        otpPhoneState.value = newValue.filter { it.isDigit() }.take(11)
    }
}
