/*
 * Turns a boolean state holder into a `(Boolean) -> Unit` callback that stores each received value
 * unchanged, so the caller's state follows every change.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState

internal class RememberMeChanged(val rememberMe: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setRememberMe(rememberMe, value)
    }
}

private fun setRememberMe(rememberMe: MutableState<Boolean>, value: Boolean) {
    rememberMe.value = value
}
