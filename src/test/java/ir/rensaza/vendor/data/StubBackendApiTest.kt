/*
 * Calls the app's Retrofit API directly against StubBackend, with no screen involved. After
 * logging in as the owner, it checks the seeded orders and checks that the stats equal figures
 * recomputed from those orders. It then checks a refused login, and an unauthenticated request
 * that safeApiCall turns into an HttpError.
 */
package ir.rensaza.vendor.data

import ir.rensaza.vendor.TestBackend
import ir.rensaza.vendor.data.remote.VendorLoginRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.utils.ApiResult
import ir.rensaza.vendor.utils.safeApiCall
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StubBackendApiTest {
    @Before
    fun setUp() {
        TestBackend.start()
    }

    @Test
    fun loggedInVendorReadsItsOrdersAndStatsComputedFromThem() = runBlocking {
        TestBackend.loginAsOwner()
        assertEquals(TestBackend.VENDOR_ID, VendorTokenManager.getVendorId())
        val api = VendorRetrofitClient.api

        val orders = api.getOrders(VendorTokenManager.getVendorId()).data!!
        assertEquals(12, orders.size)
        assertTrue(orders.all { it.items.isNotEmpty() })
        assertEquals(setOf("delivery", "dine_in"), orders.map { it.orderType }.toSet())

        val stats = api.getStats(VendorTokenManager.getVendorId()).data!!
        // Today's figures count the non-cancelled orders whose createdAt begins with today's ISO
        // date, the same rule the stats are held to.
        val today = orders.filter { it.status != "cancelled" && it.createdAt!!.startsWith(LocalDate.now().toString()) }
        assertEquals(today.sumOf { it.finalAmount }, stats.todaySales)
        assertEquals(today.size, stats.todayOrders)
        assertEquals(today.filter { it.orderType == "dine_in" }.sumOf { it.finalAmount }, stats.todayDineInSales)
        // These fixed totals tie the test to the seed's amounts, so editing seed.json means
        // updating them.
        assertEquals(2_018_000L, stats.todaySales)
        assertEquals(2_968_000L, stats.monthlyIncome)
        assertEquals(4.3f, stats.rating)
        assertEquals(4, stats.topProducts.first().count)
    }

    @Test
    fun refusalsAndMissingToken() = runBlocking {
        val wrong = VendorRetrofitClient.api.login(VendorLoginRequest("9121234567", "bad"))
        assertFalse(wrong.success)
        assertEquals("شماره موبایل یا رمز عبور اشتباه است", wrong.message)

        // start() cleared the session and nothing has logged in, so the request carries no token
        // and safeApiCall maps the 401 reply to HttpError.
        val result = safeApiCall { VendorRetrofitClient.api.getOrders(TestBackend.VENDOR_ID) }
        assertEquals(401, (result as ApiResult.HttpError).code)
    }
}
