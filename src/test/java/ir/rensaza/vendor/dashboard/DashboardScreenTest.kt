/*
 * Checks the dashboard's figures against values computed by hand. setUp replaces the seeded orders
 * with four orders dated today whose amounts, statuses and types are known. Each test then either
 * renders DashboardScreen or drives DashboardViewModel directly against StubBackend. Most
 * assertions match formatted text in Persian digits and wait up to ten seconds for each load; the
 * last test swaps in orders on fixed dates to check grouping by weekday.
 */
package ir.rensaza.vendor.dashboard

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ir.rensaza.vendor.TestBackend
import ir.rensaza.vendor.data.remote.OrderItemDto
import ir.rensaza.vendor.data.remote.VendorOrderDto
import ir.rensaza.vendor.stubs.ISO
import ir.rensaza.vendor.stubs.StubBackend
import ir.rensaza.vendor.ui.dashboard.DailyStat
import ir.rensaza.vendor.ui.dashboard.DashboardViewModel
import ir.rensaza.vendor.ui.dashboard.DashboardScreen
import java.time.DayOfWeek
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// DashboardScreen → DashboardViewModel → Retrofit → the stand-in backend, on orders of known
// amounts and statuses placed today (the seeded orders are replaced by these four).
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1400dp")
class DashboardScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private lateinit var backend: StubBackend

    /**
     * No discount or delivery fee is set, so finalAmount equals totalAmount; only order 71 carries
     * an item (2 units at 50,000), which gives the products tab its single card.
     */
    private fun order(id: Int, status: String, amount: Long, type: String, createdAt: String) = VendorOrderDto(
        id = id, userId = 1, vendorId = TestBackend.VENDOR_ID, vendorName = null, status = status,
        totalAmount = amount, discountAmount = 0, finalAmount = amount, deliveryPrice = 0, address = "",
        note = null, discountCode = null, paymentStatus = "paid", createdAt = createdAt, orderType = type,
        items = if (id == 71) listOf(OrderItemDto(201, "پیتزا مخصوص", null, 2, 50_000)) else emptyList()
    )

    @Before
    fun setUp() {
        backend = TestBackend.start()
        // Dropping the nanoseconds leaves whole seconds only, and all four orders share this
        // timestamp, so every one of them counts as today.
        val now = LocalDateTime.now().withNano(0).format(ISO)
        backend.state.orders.clear()
        backend.state.orders += listOf(
            order(71, "delivered", 100_000, "delivery", now),
            order(72, "delivered", 50_000, "dine_in", now),
            order(73, "confirmed", 70_000, "delivery", now),
            order(74, "cancelled", 30_000, "delivery", now),
        )
    }

    private fun waitForText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun gone(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun tabsShowFiguresComputedFromTheOrders() {
        TestBackend.loginAsOwner()
        rule.setContent { DashboardScreen() }

        // overview: today's sales = the non-cancelled orders of today (stand-in's stats)
        waitForText("۲۲۰٬۰۰۰")
        // sales: the average is over delivered orders only, (100000 + 50000) / 2
        rule.onNodeWithText("گزارش فروش").performClick()
        waitForText("۷۵٬۰۰۰ ت")
        // deposit: delivered and confirmed orders become transactions, the cancelled one does not
        rule.onNodeWithText("واریزی").performClick()
        waitForText("سفارش #73")
        // Order 73's transaction shows its 70,000 amount and a tracking code built from its id.
        rule.onNodeWithText("۷۰٬۰۰۰").assertExists()
        rule.onNodeWithText("کد پیگیری: TRK-73").assertExists()
        // Waiting for the row to be absent, rather than asserting once, lets the tab finish
        // replacing its content first.
        gone("سفارش #74")
        // dine_in: today's delivery orders that count (71 and 73) against dine-in
        rule.onNodeWithText("حضوری").performClick()
        // 100,000 + 70,000 = 170,000: the delivered and confirmed delivery orders, with the
        // cancelled order 74 left out.
        waitForText("۱۷۰٬۰۰۰ تومان")
        // products_report: one card per top product
        rule.onNodeWithText("محصولات").performClick()
        waitForText("پیتزا مخصوص")
        // performance: 2 delivered of 4 orders, 1 cancelled of 4
        rule.onNodeWithText("عملکرد").performClick()
        // Percentages use Latin digits, unlike the amounts: 2 of 4 is 50 and 1 of 4 is 25.
        waitForText("50٪")
        rule.onNodeWithText("25٪").assertExists()
    }

    @Test
    fun withoutAVendorTheErrorShowsAndRetryLoads() {
        rule.setContent { DashboardScreen() }
        // Nothing has logged in yet, so VendorTokenManager holds no vendor id and the screen shows
        // its missing-vendor error.
        waitForText("❌ شناسه فروشنده یافت نشد")

        // Logging in after the error and then pressing retry shows that the screen reads the
        // vendor id again rather than keeping the one it started with.
        TestBackend.loginAsOwner()
        rule.onNodeWithText("تلاش مجدد").performClick()
        waitForText("۲۲۰٬۰۰۰")
    }

    @Test
    fun aChosenPeriodFiltersTheDailyStats() {
        TestBackend.loginAsOwner()
        rule.setContent { DashboardScreen() }
        waitForText("۲۲۰٬۰۰۰")
        rule.onNodeWithText("گزارش فروش").performClick()
        // today's orders are summed under today's weekday, found from their Jalali date
        val weekday = when (LocalDateTime.now().dayOfWeek!!) {
            DayOfWeek.SATURDAY -> "شنبه"
            DayOfWeek.SUNDAY -> "یکشنبه"
            DayOfWeek.MONDAY -> "دوشنبه"
            DayOfWeek.TUESDAY -> "سه‌شنبه"
            DayOfWeek.WEDNESDAY -> "چهارشنبه"
            DayOfWeek.THURSDAY -> "پنجشنبه"
            DayOfWeek.FRIDAY -> "جمعه"
        }
        waitForText("📅 $weekday")

        // the dialog's preset range 1403/01/01 - 1403/03/15 holds none of today's orders
        rule.onNodeWithText("تقویم").performClick()
        rule.onNodeWithText("تأیید انتخاب").performClick()
        waitForText("1403/01/01 - 1403/03/15")
        gone("📅 $weekday")
        // With no orders in the range, the daily average formats as zero.
        rule.onNodeWithText("🎯 میانگین روزانه: ۰ ت").assertExists()

        // Choosing today drops the custom range, and the calendar label comes back in place of the
        // range text.
        rule.onNodeWithText("امروز").performClick()
        waitForText("📅 $weekday")
        rule.onNodeWithText("تقویم").assertExists()
    }

    @Test
    fun dailyStatsAreSummedByTheWeekdayOfTheirJalaliDate() {
        TestBackend.loginAsOwner()
        backend.state.orders.clear()
        backend.state.orders += listOf(
            order(81, "delivered", 30_000, "delivery", "2024-10-01T12:00:00"), // 1403/07/10, Tuesday
            order(82, "cancelled", 20_000, "delivery", "2024-03-20T12:00:00"), // 1403/01/01, Wednesday
            order(83, "delivered", 5_000, "dine_in", "2025-03-19T12:00:00"),   // 1403/12/29, Wednesday
            order(84, "pending", 10_000, "delivery", "2024-03-23T12:00:00"),   // 1403/01/04, Saturday
        )
        // Built directly, without a composition, so uiState can be read exactly; the loop below
        // does the waiting that the Compose rule would otherwise do.
        val viewModel = DashboardViewModel()
        // The range covers all of 1403, so all four orders fall inside whatever today's date is;
        // Wednesday then sums orders 82 and 83, 20,000 + 5,000 = 25,000 over 2 orders.
        viewModel.setDateRange("1403/01/01", "1403/12/30")
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds and leaves as soon as any daily stat arrives.
        while (viewModel.uiState.value.dailyStats.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper() // the replies resume on the main dispatcher
            Thread.sleep(20)
        }

        // every status in the range counts; the week runs from Saturday
        assertEquals(
            listOf(DailyStat("شنبه", 10_000, 1), DailyStat("سه‌شنبه", 30_000, 1), DailyStat("چهارشنبه", 25_000, 2)),
            viewModel.uiState.value.dailyStats
        )
    }
}
