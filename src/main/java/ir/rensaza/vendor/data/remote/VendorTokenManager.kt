/*
 * Stores the vendor's login session in one private SharedPreferences file: token, vendor id, role,
 * profile fields, remember-me flag and last login time. The save methods turn nulls into the same
 * fallbacks the getters return, so reads never yield null. isLoggedIn and isSessionValid work out
 * login state from the stored values. logout resets only the session keys, while clear wipes the
 * whole file.
 */
package ir.rensaza.vendor.data.remote

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import ir.rensaza.vendor.MyApplication

private const val TAG = "VendorTokenManager"

/**
 * مدیریت توکن و اطلاعات ورود وندور
 * 🔑 ذخیره‌سازی توکن، اطلاعات کاربر و تنظیمات
 */
object VendorTokenManager {

    private const val PREF_NAME = "vendor_prefs"
    private const val KEY_TOKEN = "vendor_token"
    private const val KEY_VENDOR_ID = "vendor_id"
    private const val KEY_USER_ROLE = "user_role"
    private const val KEY_REMEMBER_ME = "remember_me"

    // کلیدهای اصلی
    private const val KEY_VENDOR_NAME = "vendor_name"
    private const val KEY_USERNAME = "username"
    private const val KEY_STORE_NAME = "store_name"
    private const val KEY_PHONE = "phone"
    private const val KEY_LAST_LOGIN = "last_login"

    /**
     * Looked up from MyApplication.appContext on each access rather than held in a field; Android
     * returns the same instance for the same name, so all methods share one store.
     */
    private val prefs: SharedPreferences
        get() = MyApplication.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    // ---------------- ذخیره‌سازی ----------------
    fun saveToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
        Log.d(TAG, "✅ Token saved")
    }

    fun saveVendorId(vendorId: Int) {
        prefs.edit().putInt(KEY_VENDOR_ID, vendorId).apply()
        Log.d(TAG, "✅ VendorId saved: $vendorId")
    }

    fun saveVendorName(name: String?) {
        prefs.edit().putString(KEY_VENDOR_NAME, name ?: "").apply()
        Log.d(TAG, "✅ VendorName saved: ${name ?: "(empty)"}")
    }

    fun saveStoreName(name: String?) {
        // A null name stores the same fallback that getStoreName returns, so a name saved as null
        // and a name never saved read alike.
        prefs.edit().putString(KEY_STORE_NAME, name ?: "فروشگاه من").apply()
        Log.d(TAG, "✅ StoreName saved: ${name ?: "(empty)"}")
    }

    fun saveUserRole(role: String?) {
        prefs.edit().putString(KEY_USER_ROLE, role ?: "full").apply()
        Log.d(TAG, "✅ UserRole saved: '${role ?: "full"}'")
    }

    fun saveUsername(username: String?) {
        prefs.edit().putString(KEY_USERNAME, username ?: "").apply()
        Log.d(TAG, "✅ Username saved: ${username ?: "(empty)"}")
    }

    fun savePhone(phone: String?) {
        prefs.edit().putString(KEY_PHONE, phone ?: "").apply()
        Log.d(TAG, "✅ Phone saved: ${phone ?: "(empty)"}")
    }

    fun saveRememberMe(remember: Boolean) {
        prefs.edit().putBoolean(KEY_REMEMBER_ME, remember).apply()
        Log.d(TAG, "✅ RememberMe saved: $remember")
    }

    fun updateLastLogin() {
        prefs.edit().putLong(KEY_LAST_LOGIN, System.currentTimeMillis()).apply()
        Log.d(TAG, "✅ LastLogin updated")
    }

    // ---------------- خواندن ----------------
    fun getToken(): String = prefs.getString(KEY_TOKEN, "") ?: ""
    fun getVendorId(): Int = prefs.getInt(KEY_VENDOR_ID, 0)
    fun getVendorName(): String = prefs.getString(KEY_VENDOR_NAME, "") ?: ""
    fun getStoreName(): String = prefs.getString(KEY_STORE_NAME, "فروشگاه من") ?: "فروشگاه من"
    fun getUserRole(): String = prefs.getString(KEY_USER_ROLE, "full") ?: "full"
    fun getUsername(): String = prefs.getString(KEY_USERNAME, "") ?: ""
    fun getPhone(): String = prefs.getString(KEY_PHONE, "") ?: ""
    /**
     * Defaults to true, so a fresh install with no saved choice passes the remember-me check in
     * isSessionValid and goes on to the time test.
     */
    fun getRememberMe(): Boolean = prefs.getBoolean(KEY_REMEMBER_ME, true)
    fun getLastLogin(): Long = prefs.getLong(KEY_LAST_LOGIN, 0L)

    // Property forms of the getters above, as some callers read them.
    val token: String @JvmName("tokenValue") get() = getToken()
    val vendorId: Int @JvmName("vendorIdValue") get() = getVendorId()
    val userRole: String @JvmName("userRoleValue") get() = getUserRole()
    val storeName: String @JvmName("storeNameValue") get() = getStoreName()

    // ---------------- وضعیت ورود ----------------
    fun isLoggedIn(): Boolean {
        // True only when a non-empty token and a positive vendor id are both stored. After logout
        // both are reset, and after clear both fall back to their defaults, so it returns false.
        val result = getToken().isNotEmpty() && getVendorId() > 0
        Log.d(TAG, "📤 isLoggedIn: $result")
        return result
    }

    fun isSessionValid(): Boolean {
        val rememberMe = getRememberMe()
        if (!rememberMe) {
            Log.d(TAG, "📤 Session invalid: RememberMe is false")
            return false
        }
        val lastLogin = getLastLogin()
        val oneWeek = 7L * 24L * 60L * 60L * 1000L
        // oneWeek is 604,800,000 ms. If updateLastLogin was never called, lastLogin is 0 and the
        // difference is the whole epoch time, so the session is invalid. A login three days ago
        // gives about 259,200,000 ms, which is under the limit, so the session is valid.
        val valid = System.currentTimeMillis() - lastLogin < oneWeek
        Log.d(TAG, "📤 isSessionValid: $valid")
        return valid
    }

    fun getUserInfo(): String = """
            VendorId: ${getVendorId()}
            VendorName: ${getVendorName()}
            StoreName: ${getStoreName()}
            Username: ${getUsername()}
            Phone: ${getPhone()}
            Role: ${getUserRole()}
            RememberMe: ${getRememberMe()}
            LastLogin: ${getLastLogin()}
            Token: ${getToken().take(20)}...
        """.trimIndent()

    // ---------------- پاک‌کردن ----------------
    fun clear() {
        prefs.edit().clear().apply()
        Log.d(TAG, "🗑️ All data cleared")
    }

    /**
     * Unlike clear, this keeps vendor name, store name, username, phone and last login. It sets
     * remember-me to false, so isSessionValid fails until remember-me is saved again.
     */
    fun logout() {
        prefs.edit().putString(KEY_TOKEN, "").apply()
        prefs.edit().putInt(KEY_VENDOR_ID, 0).apply()
        prefs.edit().putString(KEY_USER_ROLE, "full").apply()
        prefs.edit().putBoolean(KEY_REMEMBER_ME, false).apply()
        // نگه داشتن نام کاربر و شماره
        Log.d(TAG, "👋 Logged out")
    }

    fun resetRole() {
        prefs.edit().putString(KEY_USER_ROLE, "full").apply()
        Log.d(TAG, "🔄 Role reset to 'full'")
    }
}
