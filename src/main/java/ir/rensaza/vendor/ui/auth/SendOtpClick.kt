/*
 * Starts an OTP send for the phone number held in shared Compose state and writes the outcome back
 * into that same state. The click handler reads the phone when the coroutine runs and passes
 * sendOtp one success callback and one error callback. It clears the loading flag once sendOtp
 * returns. Both callbacks keep otpSuccess and otpError exclusive: each sets one message and nulls
 * the other, so at most one of them holds text after a send.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each call launches its own coroutine; isOtpLoading stays true until the send ends, so the button
 * that calls this stays disabled meanwhile.
 */
class SendOtpClick(
    private val scope: CoroutineScope,
    private val otpPhone: MutableState<String>,
    private val otpTimer: MutableState<Int>,
    private val isOtpSent: MutableState<Boolean>,
    private val otpSuccess: MutableState<String?>,
    private val otpError: MutableState<String?>,
    private val otpCode: MutableState<String>,
    private val isOtpLoading: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Set before launching, so the flag flips during the click itself, before any coroutine
        // work runs.
        isOtpLoading.value = true
        scope.launch {
            sendOtp(
                phone = otpPhone.value,
                onSuccess = SendOtpSuccessCallback(
                    otpTimer = otpTimer,
                    isOtpSent = isOtpSent,
                    otpSuccess = otpSuccess,
                    otpError = otpError,
                    otpCode = otpCode
                ),
                onError = SendOtpErrorCallback(
                    otpError = otpError,
                    otpSuccess = otpSuccess
                )
            )
            // Reached after sendOtp returns, whichever callback it called.
            isOtpLoading.value = false
        }
    }
}

/**
 * Success of a resend: restarts the 60 s countdown and clears the old code.
 */
private class SendOtpSuccessCallback(
    private val otpTimer: MutableState<Int>,
    private val isOtpSent: MutableState<Boolean>,
    private val otpSuccess: MutableState<String?>,
    private val otpError: MutableState<String?>,
    private val otpCode: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Each success sets the countdown back to 60, even if an earlier countdown was still
        // running.
        otpTimer.value = 60
        isOtpSent.value = true
        otpSuccess.value = "کد تأیید ۶ رقمی ارسال شد"
        otpError.value = null
        // Emptying the code field means a code typed for an earlier send is not carried over to
        // the new one.
        otpCode.value = ""
    }
}

private class SendOtpErrorCallback(
    private val otpError: MutableState<String?>,
    private val otpSuccess: MutableState<String?>,
) : (String) -> Unit {
    /**
     * Shows the text passed in by sendOtp. The success message is nulled here so an old success
     * text is not shown next to this error.
     */
    override fun invoke(error: String) {
        otpError.value = error
        otpSuccess.value = null
    }
}
