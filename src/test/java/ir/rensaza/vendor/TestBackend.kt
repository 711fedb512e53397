// Test helper around the stand-in for the app's backend (stubs/): one shared server per test sandbox.
package ir.rensaza.vendor

import ir.rensaza.vendor.data.remote.VendorLoginRequest
import ir.rensaza.vendor.data.remote.VendorLoginResponse
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.stubs.StubBackend
import kotlinx.coroutines.runBlocking

object TestBackend {
    /** Seeded accounts (stubs/seed.json), as typed on the login screen. */
    const val OWNER_PHONE = "09121234567"
    const val OWNER_PASSWORD = "123456"
    const val ORDERS_ONLY_PHONE = "09351112233"
    const val ORDERS_ONLY_PASSWORD = "111111"
    const val VENDOR_ID = 1
    const val STORE_NAME = "رستوران رنسازا"

    /**
     * Created on the first start() and reused afterwards; nothing here stops it.
     */
    private var backend: StubBackend? = null

    /**
     * Starts the shared stand-in on a free port of 127.0.0.1 once (pointing `vendor.baseUrl` at it
     * before VendorRetrofitClient is first used), then on every call reloads the seed and clears
     * the saved session. Call it in @Before.
     */
    fun start(): StubBackend {
        val b = backend ?: StubBackend().start().also {
            backend = it
            System.setProperty("vendor.baseUrl", it.url)
        }
        // reset() runs on every call, not only the first, so one test's changes to backend.state
        // do not carry into the next.
        b.reset()
        VendorTokenManager.clear()
        return b
    }

    /** A real login through the app's Retrofit client; saves the session as the login screen does. */
    fun login(phone: String, password: String): VendorLoginResponse {
        // The backend takes numbers without the leading zero, so 09121234567 is sent as
        // 9121234567, the value LoginScreenTest later reads back from getPhone().
        val normalized = if (phone.startsWith("0")) phone.substring(1) else phone
        val response = runBlocking { VendorRetrofitClient.api.login(VendorLoginRequest(normalized, password)) }
        val data = checkNotNull(response.data) { "login refused: ${response.message}" }
        VendorTokenManager.saveToken(data.token)
        VendorTokenManager.saveVendorId(data.vendorId)
        VendorTokenManager.saveVendorName(data.vendorName)
        // The reply carries one name, so it is saved as both vendor name and store name; tests
        // then compare getStoreName() with STORE_NAME.
        VendorTokenManager.saveStoreName(data.vendorName)
        VendorTokenManager.saveUserRole(data.role)
        VendorTokenManager.saveUsername(data.username)
        VendorTokenManager.savePhone(data.phone)
        // Remember-me plus a fresh last-login time make isSessionValid() true, which the
        // saved-session path of the login screen relies on.
        VendorTokenManager.saveRememberMe(true)
        VendorTokenManager.updateLastLogin()
        return data
    }

    fun loginAsOwner() = login(OWNER_PHONE, OWNER_PASSWORD)

    fun loginAsOrdersOnly() = login(ORDERS_ONLY_PHONE, ORDERS_ONLY_PASSWORD)
}
