/*
 * Submits the typed code for the current phone number and updates shared state from the result. On
 * success it marks the OTP as verified and then calls onLoginSuccess. On error it shows the
 * message, clears any success text and empties the code field so the user must type the code
 * again. isOtpLoading is set before the call and cleared after verifyOtp returns.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VerifyOtpClick(
    private val scope: CoroutineScope,
    private val otpPhone: MutableState<String>,
    private val otpCode: MutableState<String>,
    private val onLoginSuccess: () -> Unit,
    private val isOtpVerified: MutableState<Boolean>,
    private val otpError: MutableState<String?>,
    private val otpSuccess: MutableState<String?>,
    private val isOtpLoading: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isOtpLoading.value = true
        scope.launch {
            verifyOtp(
                phone = otpPhone.value,
                code = otpCode.value,
                onSuccess = {
                    isOtpVerified.value = true
                    onLoginSuccess()
                },
                onError = { error ->
                    otpError.value = error
                    otpSuccess.value = null
                    otpCode.value = ""
                }
            )
            isOtpLoading.value = false
        }
    }
}
