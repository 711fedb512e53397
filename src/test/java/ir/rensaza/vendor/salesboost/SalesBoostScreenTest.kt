/*
 * Drives the sales-boost screen under Robolectric against a local StubBackend and checks both what
 * it shows and what it sent. setUp starts the backend, logs in as the owner, composes the screen
 * and waits for the free-delivery line with 300000, so every test begins on a loaded screen. The
 * helpers find nodes by text plus an action (click or set-text), so a card title or field label
 * resolves to one node. codes() reads the backend's discount list directly, so the assertions
 * check server state and not only the UI.
 */
package ir.rensaza.vendor.salesboost

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import ir.rensaza.vendor.TestBackend
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.stubs.StubBackend
import ir.rensaza.vendor.ui.salesboost.SalesBoostScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h4000dp")
class SalesBoostScreenTest {
    @get:Rule val rule = createComposeRule()
    /**
     * The StubBackend that TestBackend.start() returns; the tests read its state to see what the
     * screen sent.
     */
    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        backend = TestBackend.start()
        TestBackend.loginAsOwner()
        rule.setContent { SalesBoostScreen() }
        // Fails setUp if the first load has not rendered within 10 seconds; each test assumes the
        // screen's data is already present.
        waitFor("سفارش‌های بالای 300000 تومان")
    }

    /**
     * Counts matches without asserting, so it can be polled inside waitUntil; no match gives an
     * empty list, not a failure.
     */
    private fun exists(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(10_000) { exists(text) }
    /**
     * onNode fails when more than one node matches, so requiring a click action picks the card out
     * of other nodes with the same text.
     */
    private fun card(title: String) = rule.onNode(hasText(title) and hasClickAction())
    /**
     * hasText matches a node's text or its editable text, so the label still finds the field after
     * text has been typed into it.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))
    /**
     * Reads the field's current content from its EditableText semantics, which shows what the
     * field accepted rather than what was typed.
     */
    private fun value(label: String) = field(label).fetchSemanticsNode().config[SemanticsProperties.EditableText].text
    private fun codes() = backend.state.discounts.map { it.dto.code }

    @Test
    fun statsComputedByTheBackendShow() {
        // Fetches the same stats through the app's own API client, so the expected numbers come
        // from the backend instead of constants written here.
        val stats = runBlocking { VendorRetrofitClient.api.getStats(TestBackend.VENDOR_ID).data!! }
        waitFor("${stats.todaySales}")
        assertTrue(exists("${stats.monthlyIncome}"))
        // Expects the per-order average, computed by the same expression, so at least one order
        // today is needed for the division.
        assertTrue(exists("${stats.todaySales / stats.todayOrders}"))
        assertTrue(exists("${stats.todayOrders}"))
        // Only the first top product is checked; first() throws if topProducts is empty.
        assertTrue(exists(stats.topProducts.first().name))
    }

    @Test
    fun freeDeliveryThresholdIsSavedAndReadBack() {
        card("ارسال رایگان").performClick()
        // With the threshold field cleared, Save must be disabled.
        field("حداقل مبلغ سفارش (تومان)").performTextClearance()
        rule.onNodeWithText("ذخیره").assertIsNotEnabled()
        field("حداقل مبلغ سفارش (تومان)").performTextInput("450000")
        // A letter typed after the digits must be dropped, which the next assertion checks by
        // reading the field back.
        field("حداقل مبلغ سفارش (تومان)").performTextInput("x")
        assertEquals("450000", value("حداقل مبلغ سفارش (تومان)"))
        rule.onNodeWithText("ذخیره").performClick()

        waitFor("سفارش‌های بالای 450000 تومان")
        waitFor("تنظیمات ارسال رایگان با موفقیت به‌روزرسانی شد")
        // Reads the settings back through the API to prove that the save reached the backend.
        val settings = runBlocking { VendorRetrofitClient.api.getVendorSettings().data!! }
        assertEquals(450000L, settings.freeDeliveryThreshold)

        // Switched off, the threshold is saved as 0 and the card reads "disabled".
        card("ارسال رایگان").performClick()
        // onNode needs exactly one toggleable node, so the switch must be the only one in the
        // form.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("ذخیره").assertIsEnabled().performClick()
        // Waits on backend state, since switching off must store 0 as the threshold; first() takes
        // the owner's settings to be the first entry.
        rule.waitUntil(10_000) { backend.state.settings.first().freeDeliveryThreshold == 0L }
        waitFor("غیرفعال")
    }

    @Test
    fun discountsAreAddedWithAndWithoutMaxAmountAndDeleted() {
        // The card is clicked again before each add, and the test relies on this to open the
        // discount form afresh.
        card("تخفیف‌های ویژه").performClick()
        rule.onNodeWithText("کد تخفیف جدید").performClick()
        field("کد تخفیف").performTextInput("NOMAX")
        field("درصد").performTextInput("15")
        rule.onNodeWithText("افزودن").performClick()
        rule.waitUntil(10_000) { "NOMAX" in codes() }
        // A blank max-amount field must be sent as null, not as 0.
        assertNull(backend.state.discounts.first { it.dto.code == "NOMAX" }.dto.maxAmount)
        waitFor("تخفیف با موفقیت اضافه شد")

        card("تخفیف‌های ویژه").performClick()
        rule.onNodeWithText("کد تخفیف جدید").performClick()
        field("کد تخفیف").performTextInput("CAP20")
        field("درصد").performTextInput("20")
        field("حداکثر تخفیف").performTextInput("30000")
        rule.onNodeWithText("افزودن").performClick()
        rule.waitUntil(10_000) { "CAP20" in codes() }
        assertEquals(30000L, backend.state.discounts.first { it.dto.code == "CAP20" }.dto.maxAmount)

        card("تخفیف‌های ویژه").performClick()
        waitFor("CAP20")
        // Clicks the clickable node that shares a parent with the OFF10 text, which is that row's
        // delete control.
        rule.onNode(hasClickAction() and hasAnySibling(hasText("OFF10"))).performClick()
        // Both the backend list and the screen must have lost OFF10 before the final check.
        rule.waitUntil(10_000) { "OFF10" !in codes() && !exists("OFF10") }
        // Compared as a set, so the order of the remaining codes does not matter.
        assertEquals(setOf("NOMAX", "CAP20"), codes().toSet())
    }

    @Test
    fun addNeedsCodeAndAPositivePercent_refusalShowsAndClears() {
        card("تخفیف‌های ویژه").performClick()
        rule.onNodeWithText("کد تخفیف جدید").performClick()
        field("درصد").performTextInput("15")
        // The percent field accepts digits only, so the letter must be dropped.
        field("درصد").performTextInput("x")
        assertEquals("15", value("درصد"))
        // With no code entered, Add stays disabled even though a percent is present.
        rule.onNodeWithText("افزودن").assertIsNotEnabled()

        // A zero percent enables the button but sends nothing; the form stays open.
        field("کد تخفیف").performTextInput("ZERO")
        field("درصد").performTextClearance()
        field("درصد").performTextInput("0")
        rule.onNodeWithText("افزودن").assertIsEnabled().performClick()
        // waitForIdle lets any request settle; the open form and the unchanged backend list, still
        // only OFF10, show that nothing was sent.
        rule.waitForIdle()
        field("کد تخفیف").assertExists()
        assertEquals(listOf("OFF10"), codes())

        // The stand-in refuses a duplicate code: its message shows, then clears.
        field("کد تخفیف").performTextClearance()
        field("کد تخفیف").performTextInput("OFF10")
        field("درصد").performTextClearance()
        field("درصد").performTextInput("5")
        rule.onNodeWithText("افزودن").performClick()
        // The duplicate-code message must appear, then disappear by itself within 10 seconds.
        waitFor("این کد تخفیف قبلاً ثبت شده است")
        rule.waitUntil(10_000) { !exists("این کد تخفیف قبلاً ثبت شده است") }
    }

    @Test
    fun bannerIsDeleted() {
        card("بنرهای تبلیغاتی").performClick()
        waitFor("۲۰٪ تخفیف پیتزا")
        rule.onNode(hasClickAction() and hasAnySibling(hasText("۲۰٪ تخفیف پیتزا"))).performClick()
        // The test takes 701 as the id of the banner with this title; both the backend and the
        // screen must lose it.
        rule.waitUntil(10_000) { backend.state.banners.none { it.dto.id == 701 } && !exists("۲۰٪ تخفیف پیتزا") }
        // The other banner must remain, so only the clicked banner was deleted.
        assertTrue(exists("ارسال رایگان بالای ۳۰۰ هزار تومان"))
    }
}
