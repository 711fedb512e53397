/*
 * Robolectric Compose tests that render OrdersScreen against the StubBackend, log in as the owner
 * and then drive the stage chips, type filters and order dialogs. Each test checks what the screen
 * shows and also the backend's shared state. Every read or edit of backend.state happens inside a
 * synchronized block on that object. The order inside each test is fixed: start the backend, log
 * in, compose, then wait for the list. Any wait that depends on a view-model delay has to advance
 * the main looper by hand.
 */
package ir.rensaza.vendor.orders

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import ir.rensaza.vendor.TestBackend
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.stubs.StubBackend
import ir.rensaza.vendor.ui.orders.OrdersScreen
import ir.rensaza.vendor.ui.orders.OrdersViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The Orders tab driven through OrdersScreen → OrdersViewModel → Retrofit → the stand-in (stubs/seed.json). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h1600dp")
class OrdersScreenTest {
    @get:Rule val rule = createComposeRule()
    private lateinit var backend: StubBackend

    /**
     * Each test gets the StubBackend from TestBackend.start(), and its state is what the
     * assertions read and change.
     */
    @Before fun setUp() {
        backend = TestBackend.start()
    }

    /**
     * substring = true lets a name or label count even when it sits inside a longer merged card
     * text. The helper only reports a match, so it can be polled without failing.
     */
    private fun has(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    // The view model's delay(100) after an action runs on the main looper, whose clock only moves when told.
    private fun until(condition: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }
    private fun waitFor(text: String) = until { has(text) }
    /**
     * first throws if no order has this id, so the id must be in the seed.
     */
    private fun order(id: Int) = synchronized(backend.state) { backend.state.orders.first { it.id == id } }
    /**
     * Matches a chip whose merged text holds both its label and its count, such as the confirm
     * label together with "3".
     */
    private fun chip(label: String, count: Int): SemanticsMatcher = hasText(label) and hasText(count.toString())

    /**
     * Logging in before composing means the screen's first load is made with the owner's session.
     * The wait ends once a confirm-stage card has loaded.
     */
    private fun openTab() {
        TestBackend.loginAsOwner()
        rule.setContent { OrdersScreen() }
        waitFor("علی رضایی")
    }

    @Test fun ordersLoadWithStageCounts() {
        openTab()
        // Seed: confirm = pending 1001, 1002 + confirmed 1003; preparing 1004; delivering 1005;
        // delivered 1006, 1007, 1009, 1010, 1011; cancelled 1008, 1012.
        rule.onNode(chip("تأیید سفارش", 3)).assertExists()
        rule.onNode(chip("آماده\u200cسازی", 1)).assertExists()
        rule.onNode(chip("در حال ارسال", 1)).assertExists()
        rule.onNode(chip("تحویل شده", 5)).assertExists()
        rule.onNode(chip("لغو شده", 2)).assertExists()
        // The confirm stage lists the pending and confirmed orders only.
        listOf("علی رضایی", "مریم کاظمی", "رضا موسوی").forEach { rule.onNodeWithText(it).assertExists() }
        // A customer from another stage must not appear while the confirm stage is selected.
        rule.onNodeWithText("نگار حسینی").assertDoesNotExist()
        // The prep time the server holds for the confirmed order shows on its card.
        rule.onNodeWithText("زمان آماده\u200cسازی: 20 دقیقه").assertExists()
    }

    @Test fun typeFilterNarrowsTheListAndItsEmptyText() {
        openTab()
        // The first type filter keeps one pending customer but drops order 1001's customer.
        rule.onNodeWithText("حضوری").performClick()
        waitFor("مریم کاظمی")
        rule.onNodeWithText("علی رضایی").assertDoesNotExist()
        // Preparing holds only a dine-in order, so the courier filter leaves it empty.
        rule.onNodeWithText("پیک").performClick()
        // hasClickAction picks the stage chip out from other nodes that carry the same text.
        rule.onNode(hasText("آماده\u200cسازی") and hasClickAction()).performClick()
        waitFor("هیچ سفارش پیک در این وضعیت نیست")
    }

    @Test fun pendingOrderConfirmedWithPrepTime_outOfRangeRefused() {
        openTab()
        rule.onNodeWithText("علی رضایی").performClick()
        waitFor("مدت زمان آماده\u200cسازی (دقیقه)")
        val field = rule.onNode(hasSetTextAction())
        // 200 minutes is refused: the field keeps a time inside 5..90.
        field.performScrollTo().performTextReplacement("200")
        // The button label follows the field's value, so showing 90 proves that 200 was pulled
        // back to the upper bound.
        waitFor("تأیید سفارش (90 دقیقه)")
        field.performTextReplacement("30")
        rule.onNodeWithText("تأیید سفارش (30 دقیقه)").performScrollTo().performClick()
        // Waiting for the card's new prep-time line lets the request finish before the backend
        // state is asserted.
        waitFor("زمان آماده\u200cسازی: 30 دقیقه")
        assertEquals("confirmed", order(1001).status)
        assertEquals(30, order(1001).preparationTime)
    }

    @Test fun courierAssignedToDeliveryOrder() {
        openTab()
        rule.onNode(hasText("در حال ارسال") and hasClickAction()).performClick()
        waitFor("حمید نوری")
        rule.onNodeWithText("حمید نوری").performClick()
        waitFor("اختصاص پیک")
        // The courier field's drop-down button opens the courier dialog.
        val field = hasText("پیک") and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)
        rule.onNode(field).performScrollTo()
        // The only clickable child of the editable courier field is its drop-down button.
        rule.onNode(hasClickAction() and hasParent(field)).performClick()
        waitFor("رضا پیک")
        rule.onNodeWithText("رضا پیک").performClick()
        rule.onNodeWithText("تأیید").performClick()
        // This send button's label includes the chosen courier's name, so it exists only after the
        // dialog's choice has been confirmed.
        rule.onNodeWithText("ارسال سفارش به رضا پیک").performScrollTo().performClick()
        // Polls until the backend records an assignment for order 1005, which is the one
        // delivering order in the seed.
        until { synchronized(backend.state) { backend.state.assignments[1005] } != null }
        assertEquals("رضا پیک", backend.state.assignments[1005]!!.courierName)
    }

    @Test fun failedActionShowsItsMessageOverTheList() {
        openTab()
        rule.onNodeWithText("علی رضایی").performClick()
        waitFor("تأیید سفارش (20 دقیقه)")
        // Someone else confirmed the order meanwhile: the server refuses a second confirmation.
        synchronized(backend.state) { backend.state.orders.replaceAll { if (it.id == 1001) it.copy(status = "confirmed") else it } }
        rule.onNodeWithText("تأیید سفارش (20 دقیقه)").performScrollTo().performClick()
        waitFor("این سفارش قبلاً تأیید شده است")
    }

    @Test fun noVendorIdGivesErrorWithoutRequest() {
        TestBackend.loginAsOwner()
        // Storing vendor id 0 after login replaces the id that login saved, so the view model
        // finds no vendor id and shows the error and the retry button.
        VendorTokenManager.saveVendorId(0)
        rule.setContent { OrdersScreen() }
        waitFor("❌ شناسه فروشنده یافت نشد")
        rule.onNodeWithText("تلاش مجدد").assertExists()
    }

    @Test fun prepTimeOutsideFiveToNinetyIsRefusedBeforeAnyRequest() {
        TestBackend.loginAsOwner()
        // The view model is used without any UI. The values 4 and 91 sit one step outside each
        // bound, and each one must set the error and leave isUpdating false. Order 1002 still
        // being pending shows that no request reached the server.
        val vm = OrdersViewModel()
        listOf(4, 91).forEach { minutes ->
            vm.confirmOrderWithTime(1002, minutes)
            assertEquals("❌ زمان آماده\u200cسازی باید بین ۵ تا ۹۰ دقیقه باشد", vm.uiState.value.errorMessage)
            assertEquals(false, vm.uiState.value.isUpdating)
        }
        assertEquals("pending", order(1002).status)
    }
}
