/*
 * Checks VendorTokenManager's session rules against the SharedPreferences that Robolectric
 * provides. Being logged in needs both a token and a vendor id. A session is valid only with
 * remember-me set and a last login less than seven days old.
 */
package ir.rensaza.vendor.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.rensaza.vendor.data.remote.VendorTokenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VendorTokenManagerTest {

    @Before
    fun clean() = VendorTokenManager.clear()

    @Test
    fun loggedInNeedsTokenAndVendorId() {
        assertFalse(VendorTokenManager.isLoggedIn())
        VendorTokenManager.saveToken("abc")
        assertFalse(VendorTokenManager.isLoggedIn())
        VendorTokenManager.saveVendorId(7)
        assertTrue(VendorTokenManager.isLoggedIn())
        assertEquals("abc", VendorTokenManager.token)
        VendorTokenManager.logout()
        assertFalse(VendorTokenManager.isLoggedIn())
        assertFalse(VendorTokenManager.isSessionValid())
    }

    @Test
    fun sessionValidOnlyWithRememberMeAndALoginUnderSevenDays() {
        assertFalse("never logged in", VendorTokenManager.isSessionValid())
        VendorTokenManager.updateLastLogin()
        // updateLastLogin alone makes the session valid here, so remember-me must count as on
        // after clear().
        assertTrue(VendorTokenManager.isSessionValid())
        VendorTokenManager.saveRememberMe(false)
        assertFalse(VendorTokenManager.isSessionValid())
        VendorTokenManager.saveRememberMe(true)
        val eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000
        // last_login in vendor_prefs is written directly to backdate the login; 8 days is 8 × 24 ×
        // 60 × 60 × 1000 = 691,200,000 ms.
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("vendor_prefs", Context.MODE_PRIVATE)
            .edit().putLong("last_login", eightDaysAgo).commit()
        assertFalse(VendorTokenManager.isSessionValid())
    }
}
