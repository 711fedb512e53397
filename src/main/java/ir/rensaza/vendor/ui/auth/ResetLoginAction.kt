package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState

/**
 * Leaves OTP login: switches back to password mode and clears all OTP state.
 */
internal class ResetLoginAction(
    private val loginMode: MutableState<Int>,
    private val isOtpSent: MutableState<Boolean>,
    private val otpCode: MutableState<String>,
    private val otpError: MutableState<String?>,
    private val otpSuccess: MutableState<String?>,
    private val otpTimer: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Mode 0 is password login. Every OTP field returns to its starting value, including a
        // zero timer, so the next OTP attempt starts fresh.
        loginMode.value = 0
        isOtpSent.value = false
        otpCode.value = ""
        otpError.value = null
        otpSuccess.value = null
        otpTimer.value = 0
    }
}
