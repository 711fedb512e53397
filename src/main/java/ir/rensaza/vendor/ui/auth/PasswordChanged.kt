/*
 * Turns a string state holder into a `(String) -> Unit` callback, so each password value it
 * receives replaces the stored one.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState

internal class PasswordChanged(val passwordState: MutableState<String>) : (String) -> Unit {
    override fun invoke(password: String) {
        setPassword(passwordState, password)
    }
}

private fun setPassword(passwordState: MutableState<String>, password: String) {
    passwordState.value = password
}
