/*
 * Requests an OTP for the entered phone number inside a coroutine, raising the shared loading flag
 * around the call and writing a success or error message into shared state.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler of the "send OTP" button: requests a code for the entered
 * phone number and starts the resend countdown on success.
 */
internal class SendOtpAction(
    private val scope: CoroutineScope,
    private val otpPhone: MutableState<String>,
    private val otpTimer: MutableState<Int>,
    private val isOtpSent: MutableState<Boolean>,
    private val otpSuccess: MutableState<String?>,
    private val otpError: MutableState<String?>,
    private val isOtpLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isOtpLoading.value = true
        scope.launch {
            sendOtp(
                otpPhone.value,
                {
                    // On success, sets the resend countdown to 60, marks the code as sent and
                    // clears any earlier error.
                    otpTimer.value = 60
                    isOtpSent.value = true
                    otpSuccess.value = "کد تأیید ۶ رقمی ارسال شد"
                    otpError.value = null
                },
                { error ->
                    otpError.value = error
                    otpSuccess.value = null
                }
            )
            // Runs once sendOtp returns, whichever callback fired, so the spinner clears on both
            // outcomes.
            isOtpLoading.value = false
        }
    }
}
