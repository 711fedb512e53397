/*
 * Runs the password login when invoked. It launches a coroutine in the given scope, trims and
 * checks the phone and password, then calls the vendor login API. On success it stores the
 * returned session fields through VendorTokenManager and calls onLoginSuccess. Rejected logins and
 * thrown errors both end as text in errorMessageState. The loading flag is raised only once
 * validation passes and is lowered again after either outcome.
 */
package ir.rensaza.vendor.ui.auth

import android.util.Log

import androidx.compose.runtime.MutableState

import ir.rensaza.vendor.data.remote.VendorLoginRequest
import ir.rensaza.vendor.data.remote.VendorLoginResponse
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.utils.ErrorHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LoginSubmitAction(
    private val scope: CoroutineScope,
    private val onLoginSuccess: () -> Unit,
    private val phoneState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val errorMessageState: MutableState<String?>,
    private val isLoadingState: MutableState<Boolean>,
    private val rememberMeState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            val phone = phoneState.value.trim()
            val password = passwordState.value.trim()

            if (phone.isBlank() || password.isBlank()) {
                errorMessageState.value = "لطفاً شماره و رمز عبور را وارد کنید"
                return@launch
            }

            // Only a lower bound is checked here: "09123456789" (11 chars) and "9123456789" (10)
            // pass. Longer strings, or strings with non-digits, still reach the API.
            if (phone.length < 10) {
                errorMessageState.value = "شماره موبایل باید ۱۰ یا ۱۱ رقم باشد"
                return@launch
            }

            // Set only after validation, so the early returns above never leave the spinner on.
            // Clearing the error hides any earlier message while the request runs.
            isLoadingState.value = true
            errorMessageState.value = null

            try {
                // The API expects the number without its leading zero
                val normalizedPhone = if (phone.startsWith("0")) phone.substring(1) else phone
                val response = VendorRetrofitClient.api.login(
                    VendorLoginRequest(normalizedPhone, password)
                )

                if (response.success && response.data != null) {
                    VendorTokenManager.saveToken(response.data.token)
                    VendorTokenManager.saveVendorId(response.data.vendorId)
                    VendorTokenManager.saveVendorName(response.data.vendorName)
                    // The store name is written from the same vendorName field as the vendor name,
                    // so both stored values are equal after login.
                    VendorTokenManager.saveStoreName(response.data.vendorName)
                    VendorTokenManager.saveUserRole(response.data.role)
                    VendorTokenManager.saveUsername(response.data.username)
                    VendorTokenManager.savePhone(response.data.phone)
                    VendorTokenManager.saveRememberMe(rememberMeState.value)
                    VendorTokenManager.updateLastLogin()
                    delay(100)
                    onLoginSuccess()
                } else {
                    // A null from getFriendlyMessage falls back to the generic login error text.
                    errorMessageState.value = ErrorHandler.getFriendlyMessage(response.message)
                        ?: "خطا در ورود"
                }
            } catch (e: Exception) {
                // Exceptions thrown by the API call or the token saves land here. They are logged
                // at debug level and turned into a user message.
                Log.d("RENSAZA", "Login error: ${e.message}")
                errorMessageState.value = ErrorHandler.getErrorMessage(e)
            }

            // Reached on every path after validation, because the catch does not rethrow. This
            // includes after onLoginSuccess returns.
            isLoadingState.value = false
        }
    }
}
