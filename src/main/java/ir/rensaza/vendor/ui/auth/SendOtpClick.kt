package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each call launches its own coroutine, so repeated clicks start separate sends that run
 * concurrently.
 */
class SendOtpClick(
    private val scope: CoroutineScope,
    private val otpPhone: MutableState<String>,
    private val otpTimer: MutableState<Int?>,
    private val isOtpSent: MutableState<Boolean>,
    private val otpSuccess: MutableState<String?>,
    private val otpError: MutableState<String?>,
    private val otpCode: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The phone is read when the launched coroutine starts, not when the click happens.
            sendOtp(
                phone = otpPhone.value,
                onSuccess = SendOtpTimerCallback(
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
        }
    }
}
