/*
 * Builds a login callback that logs the role held by VendorTokenManager and then sets the
 * logged-in state to true.
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.runtime.MutableState
import ir.rensaza.vendor.data.remote.VendorTokenManager

internal fun loginSuccessAction(
    isLoggedIn: MutableState<Boolean>
): () -> Unit = {
    Log.d("RENSAZA", "✅ Login Success! User role: '${VendorTokenManager.userRole}'")
    isLoggedIn.value = true
}
