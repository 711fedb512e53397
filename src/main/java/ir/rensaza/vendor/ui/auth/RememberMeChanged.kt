package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState

/**
 * Passes each remember-me change to setRememberMe with the shared state.
 */
private class RememberMeChanged(val rememberMe: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setRememberMe(rememberMe, value)
    }
}
