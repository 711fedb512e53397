/*
 * Sets the shared login mode to 0 and clears both error messages. It mirrors ResetToOtpModeAction,
 * which differs only in writing mode 1.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState

internal class ResetToPhoneModeAction(
    private val loginModeState: MutableState<Int>,
    private val errorMessageState: MutableState<String?>,
    private val otpErrorState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        loginModeState.value = 0
        errorMessageState.value = null
        otpErrorState.value = null
    }
}
