/*
 * Robolectric Compose tests for ReviewsScreen. They pick out the six seeded reviews by their
 * comment text and check both the visible cards and backend.state.reviews. shown() reports which
 * comments are on screen, and top() compares card positions to verify sort order. Card buttons are
 * tied to one review by requiring a sibling that holds its comment. Every test except the
 * missing-vendor one logs in before composing.
 */
package ir.rensaza.vendor.reviews

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import ir.rensaza.vendor.TestBackend
import ir.rensaza.vendor.stubs.StubBackend
import ir.rensaza.vendor.ui.reviews.ReviewsScreen
import ir.rensaza.vendor.ui.reviews.ReviewsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Seeded reviews (stubs/seed.json), newest first: 403 (3★ pending), 401 (5★ approved, replied),
// 402 (4★ approved), 406 (1★ pending), 405 (4★ approved), 404 (2★ pending, replied).
private const val C401 = "عالی و داغ رسید"
private const val C402 = "خوشمزه بود ولی کمی دیر رسید"
private const val C403 = "محیط خوب، سرویس معمولی"
private const val C404 = "سس سالاد کم بود"
private const val C405 = "برگر خوبی بود"
private const val C406 = "سفارشم خیلی دیر آماده شد"
/**
 * The full set that shown() is compared with when no filter applies.
 */
private val ALL = listOf(C401, C402, C403, C404, C405, C406)

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h4000dp")
class ReviewsScreenTest {
    @get:Rule val rule = createComposeRule()
    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        backend = TestBackend.start()
    }

    private fun open() {
        TestBackend.loginAsOwner()
        rule.setContent { ReviewsScreen() }
        // C404 is the last card in newest-first order, so once it exists the list has loaded.
        waitFor(C404)
    }

    // Matches text exactly, unlike the substring match used in the orders tests.
    private fun exists(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(10_000) { exists(text) }
    private fun shown() = ALL.filter { exists(it) }.toSet()
    // The vertical position in the root. fetchSemanticsNode fails unless exactly one node has this
    // text.
    private fun top(text: String) = rule.onNode(hasText(text)).fetchSemanticsNode().positionInRoot.y
    // Requiring a sibling with the comment ties the button to that one review's card, even though
    // every card carries the same labels.
    private fun cardButton(label: String, comment: String) =
        rule.onNode(hasClickAction() and hasText(label) and hasAnySibling(hasText(comment)))
    // Matches the approved badge on the card that holds the given comment.
    private fun approvedCard(comment: String) = hasText("تأیید شده") and hasAnySibling(hasText(comment))
    private fun review(id: Int) = backend.state.reviews.firstOrNull { it.id == id }

    @Test
    fun filtersAndSortChangeTheList() {
        open()
        assertEquals(ALL.toSet(), shown())
        // In the default newest-first order, 403 comes above 401, which comes above 404.
        assertTrue(top(C403) < top(C401) && top(C401) < top(C404))

        // The 4-star chip keeps 402 and 405. A second click on it clears the filter.
        rule.onNodeWithText("4 ★").performClick()
        rule.waitForIdle()
        assertEquals(setOf(C402, C405), shown())
        rule.onNodeWithText("4 ★").performClick()
        rule.waitForIdle()
        assertEquals(ALL.toSet(), shown())

        // The pending filter keeps 403, 404 and 406.
        rule.onNodeWithText("در انتظار").performClick()
        rule.waitForIdle()
        assertEquals(setOf(C403, C404, C406), shown())

        // After this sort chip the pending reviews run 404, 406, 403, the reverse of the seeded
        // newest-first order 403, 406, 404.
        rule.onNodeWithText("جدیدترین").performClick()
        rule.waitForIdle()
        assertTrue(top(C404) < top(C406) && top(C406) < top(C403))

        rule.onNodeWithText("همه").performClick()
        rule.waitForIdle()
        assertEquals(ALL.toSet(), shown())
    }

    @Test
    fun replySentFromTheCardApprovesTheReview() {
        open()
        cardButton("پاسخ", C406).performClick()
        // The send button stays disabled while the reply is empty.
        rule.onNodeWithText("ارسال پاسخ").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("پوزش، پیگیری شد")
        rule.onNodeWithText("ارسال پاسخ").assertIsEnabled().performClick()

        rule.waitUntil(10_000) { exists("پاسخ شما: پوزش، پیگیری شد") }
        rule.onNode(approvedCard(C406)).assertExists()
        assertEquals("پوزش، پیگیری شد", review(406)!!.reply)
        // Sending a reply also marks the review as approved on the server.
        assertTrue(review(406)!!.isApproved)
    }

    @Test
    fun replyDialogIsPrefilledWithTheExistingReply() {
        open()
        cardButton("پاسخ", C404).performClick()
        // The dialog opens holding review 404's seeded reply.
        rule.onNode(hasSetTextAction() and hasText("عذرخواهی می‌کنیم، پیگیری شد")).assertExists()
    }

    @Test
    fun approveFromTheCardAndFromTheDetailDialog_rejectAfterConfirm() {
        open()
        cardButton("تایید", C403).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(approvedCard(C403)).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(review(403)!!.isApproved)

        // Review 406 is pending, so its detail dialog offers approval.
        cardButton("جزئیات", C406).performClick()
        rule.onNodeWithText("نظر کلی درباره فروشنده").assertExists()
        rule.onNodeWithText("تایید نظر").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(approvedCard(C406)).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(review(406)!!.isApproved)

        // An approved review's detail dialog offers neither approve nor reject.
        cardButton("جزئیات", C401).performClick()
        rule.onNodeWithText("ممنون از لطف شما").assertExists()
        assertTrue(!exists("تایید نظر") && !exists("رد و حذف"))
        rule.onNodeWithText("بستن").performClick()

        cardButton("رد", C404).performClick()
        // Cancelling the confirmation leaves the review both on the server and on screen.
        rule.onNode(hasClickAction() and hasText("انصراف")).performClick()
        assertTrue(review(404) != null && exists(C404))
        cardButton("رد", C404).performClick()
        // Confirming deletes the review from the server and removes its card.
        rule.onNode(hasClickAction() and hasText("حذف")).performClick()
        rule.waitUntil(10_000) { !exists(C404) }
        assertNull(review(404))
    }

    @Test
    fun blankReplyIsRefused() {
        open()
        cardButton("پاسخ", C406).performClick()
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        // Whitespace alone keeps the button disabled.
        rule.onNodeWithText("ارسال پاسخ").assertIsNotEnabled()

        // A separate view model is used without any UI. A blank reply sets the error message at
        // once.
        val vm = ReviewsViewModel()
        vm.submitReply("406", "   ")
        assertEquals("لطفاً پاسخ را وارد کنید", vm.uiState.value.errorMessage)
        rule.waitForIdle()
        // Review 406's reply is still null, so nothing was sent to the server.
        assertNull(review(406)!!.reply)
    }

    @Test
    fun missingVendorIdIsReported() {
        // Without loginAsOwner no vendor id is stored, so the screen reports that it is missing.
        rule.setContent { ReviewsScreen() }
        rule.waitUntil(10_000) { exists("شناسه فروشنده یافت نشد") }
    }
}
