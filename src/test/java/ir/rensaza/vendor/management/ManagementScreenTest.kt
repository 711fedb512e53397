/*
 * Drives the management screen end to end. Each test logs in as the owner, renders
 * ManagementScreen, opens one section from its menu, and then checks both what the screen shows
 * and what StubBackend's state recorded. Before any test runs, setUp waits for the stats header
 * and for the settings reply, because the settings fields are seeded only once. The sections
 * covered are users, couriers, delivery settings and working hours, store name and open state, the
 * logo, order history with CSV export, and password change, whose local checks must refuse before
 * any request is sent.
 */
package ir.rensaza.vendor.management

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import ir.rensaza.vendor.MyApplication
import ir.rensaza.vendor.TestBackend
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.stubs.StubBackend
import ir.rensaza.vendor.ui.management.ManagementScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.time.LocalDate

/** Drives ManagementScreen → ManagementViewModel → VendorRetrofitClient against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class ManagementScreenTest {
    /**
     * An activity-backed rule is needed because the logo and export tests read rule.activity for
     * its window, the activities it starts and their results.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        backend = TestBackend.start()
        TestBackend.loginAsOwner()
        rule.setContent { ManagementScreen() }
        // The header shows today's orders once the stats have arrived.
        val today = backend.state.orders.count { it.status != "cancelled" && it.createdAt!!.startsWith(LocalDate.now().toString()) }
        waitForText("سفارش\u200cهای امروز: $today")
        // The settings section seeds its fields once, from the settings loaded by then: wait for
        // the answer, then for the app to take it in.
        rule.waitUntil(10_000) { "GET api/vendor/settings" in backend.answered }
        // answered only shows that the reply left the server; the one-second sleep gives the app
        // time to take it into its state before waitForIdle settles the composition.
        Thread.sleep(1000)
        rule.waitForIdle()
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForNoText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun open(menuRow: String) = rule.onNodeWithText(menuRow).performClick()

    /** The icon buttons of a section's top bar (back first): their icons carry no description. */
    private fun topBarButton(title: String, index: Int): SemanticsNodeInteraction =
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasText(title)))[index]

    /**
     * Unlike in the login test, disabled fields are counted too, so indices follow screen order.
     */
    private fun field(index: Int) = rule.onAllNodes(hasSetTextAction())[index]

    /**
     * Assumes a single scrollable container on screen; scrolling brings the matched node into
     * composition before it is used.
     */
    private fun scrollTo(matcher: SemanticsMatcher) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(matcher)

    @Test
    fun userIsAddedAndTheDeletedRowIsTheOneRemoved() {
        open("مدیریت کاربران")
        waitForText("سارا احمدی")
        topBarButton("مدیریت کاربران", 1).performClick()
        field(0).performTextInput("کاوه تست")
        field(1).performTextInput("09130001122")
        field(2).performTextInput("4321")
        rule.onNodeWithText("سفارش و محصول").performClick()
        rule.onNodeWithText("ثبت").performClick()

        // One user is seeded, so a size of 2 means the add reached the backend.
        rule.waitUntil(10_000) { backend.state.users.size == 2 }
        val added = backend.state.users.single { it.fullName == "کاوه تست" }
        assertEquals("orders_products", added.role)
        assertEquals("9130001122", added.phone)

        // The second row is the new user: its delete button removes that user, not the first one.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("حذف کاربر").fetchSemanticsNodes().size == 2 }
        // Index 1 is the new user's row; afterwards both the backend and the list must keep only
        // the first user, which shows the button is bound to its own row.
        rule.onAllNodesWithContentDescription("حذف کاربر")[1].performClick()
        rule.waitUntil(10_000) { backend.state.users.size == 1 }
        assertEquals("سارا احمدی", backend.state.users.single().fullName)
        rule.waitUntil(10_000) {
            rule.onAllNodesWithText("سارا احمدی").fetchSemanticsNodes().size == 1 &&
                rule.onAllNodesWithText("کاوه تست").fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun courierIsAddedAndToggled() {
        open("پیک‌ها")
        waitForText("مهدی سریع")
        topBarButton("پیک‌ها", 1).performClick()
        field(0).performTextInput("پیک تازه")
        rule.onNodeWithText("ثبت").performClick()

        // Three couriers are seeded, so 4 means the new one was stored; the form closing and the
        // name appearing confirm the screen took in the reply.
        rule.waitUntil(10_000) { backend.state.couriers.size == 4 }
        waitForNoText("افزودن پیک")
        waitForText("پیک تازه")
        val added = backend.state.couriers.single { it.dto.name == "پیک تازه" }.dto
        assertTrue(added.isActive)
        assertEquals("", added.phone)

        // The new courier is the last row; its switch turns it off on the backend.
        val switches = rule.onAllNodes(isToggleable())
        // The last toggle belongs to the last courier row, the one just added.
        switches[switches.fetchSemanticsNodes().size - 1].performClick()
        rule.waitUntil(10_000) { !backend.state.couriers.single { it.dto.id == added.id }.dto.isActive }
        // Reloaded, the list shows it off beside the courier seeded off.
        rule.waitUntil(10_000) { rule.onAllNodes(isOff()).fetchSemanticsNodes().size == 2 }
        // The other couriers keep their state.
        assertEquals(listOf(true, true, false), backend.state.couriers.take(3).map { it.dto.isActive })
    }

    @Test
    fun deliverySettingsAndWorkingHoursAreSavedAndReadBack() {
        open("تنظیمات")
        // 20000 and 300000 are the seeded delivery price and free-delivery threshold as shown in
        // their fields; scrolling first composes the field so it can be matched.
        scrollTo(hasText("20000"))
        rule.onNode(hasSetTextAction() and hasText("20000")).performTextReplacement("25000")
        rule.onNode(hasSetTextAction() and hasText("300000")).performTextReplacement("350000")
        scrollTo(hasText("پیش\u200cفرض"))
        // Two save buttons are on the page: index 0 saves the store name locally, and index 1
        // sends the delivery settings.
        rule.onAllNodesWithText("ذخیره").fetchSemanticsNodes().let { assertEquals(2, it.size) }
        rule.onAllNodesWithText("ذخیره")[1].performClick()
        rule.waitUntil(10_000) { backend.state.settings.single().deliveryPrice == 25000L }
        assertEquals(350000L, backend.state.settings.single().freeDeliveryThreshold)

        scrollTo(hasText("ویرایش ساعات کاری"))
        rule.onNodeWithText("ویرایش ساعات کاری").performClick()
        waitForText("ذخیره تغییرات")
        // Saturday opens at 09:00 and Friday (off in the seed; the dialog's last switch) is switched on.
        rule.onAllNodes(hasSetTextAction() and hasText("10:00"))[0].performTextReplacement("09:00")
        rule.onAllNodes(isToggleable()).onLast().performClick()
        rule.onNodeWithText("ذخیره تغییرات").performClick()
        // Waiting on the first day's openTime confirms the save landed; there are still seven
        // days, and Friday, the last, is now active.
        rule.waitUntil(10_000) { backend.state.settings.single().workingHours.first().openTime == "09:00" }
        val hours = backend.state.settings.single().workingHours
        assertEquals(7, hours.size)
        assertTrue(hours.last().isActive)
        waitForNoText("ذخیره تغییرات")

        // Reopened, the section reads the saved values back from the backend.
        topBarButton("تنظیمات", 0).performClick()
        open("تنظیمات")
        scrollTo(hasText("25000"))
        rule.onNode(hasSetTextAction() and hasText("350000")).assertExists()
        scrollTo(hasText("ویرایش ساعات کاری"))
        rule.onNodeWithText("ویرایش ساعات کاری").performClick()
        waitForText("09:00")
    }

    @Test
    fun storeNameIsSavedLocallyStoreOpenTogglesAndDefaultsRestoreDelivery() {
        open("تنظیمات")
        // The field is found by the seeded store name it shows, then replaced with the new name.
        rule.onNode(hasSetTextAction() and hasText(TestBackend.STORE_NAME)).performTextReplacement("فروشگاه تازه")
        rule.onAllNodesWithText("ذخیره")[0].performClick()
        // This is checked right after the click with no wait, so saving the name is local and
        // immediate.
        assertEquals("فروشگاه تازه", VendorTokenManager.getStoreName())

        // The first toggle on the page is the store-open switch; switching it off is sent to the
        // backend.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.waitUntil(10_000) { !backend.state.settings.single().isOpen }
        waitForText("✅ فروشگاه غیرفعال شد")

        scrollTo(hasText("پیش\u200cفرض"))
        // The defaults button sets the delivery price to 15,000 and the threshold to 200,000, both
        // on the backend and in the field.
        rule.onNodeWithText("پیش\u200cفرض").performClick()
        rule.waitUntil(10_000) { backend.state.settings.single().deliveryPrice == 15000L }
        assertEquals(200000L, backend.state.settings.single().freeDeliveryThreshold)
        rule.onNode(hasSetTextAction() and hasText("15000")).assertExists()

        topBarButton("تنظیمات", 0).performClick()
        waitForText("فروشگاه تازه")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLogoPickedInSettingsReplacesTheHeadersDefaultIcon() {
        // Pixels of one colour in the header band at the top of the screen.
        fun headerPixels(color: Long): Int {
            val view = rule.activity.window.decorView
            val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            rule.runOnUiThread { view.draw(Canvas(shot)) }
            val band = IntArray(shot.width * 100).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, 100) }
            // toInt() turns the ARGB Long into the signed int that getPixels fills in; for
            // example, 0xFF000000 becomes -16777216.
            return band.count { it == color.toInt() }
        }
        val defaultIconBlue = 0xFF1565C0
        // The default icon must be visible before a logo is picked, or the final zero would prove
        // nothing.
        assertTrue(headerPixels(defaultIconBlue) > 0)
        open("تنظیمات")
        scrollTo(hasText("انتخاب عکس"))
        rule.onNodeWithText("انتخاب عکس").performClick()
        // The picker's answer; Robolectric's MediaStore reads any picked image as a black bitmap.
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked/logo")))
        rule.waitUntil(10_000) { backend.state.settings.single().logoBase64 != null }
        topBarButton("تنظیمات", 0).performClick()
        // The black logo disk, far more pixels than the black text beside it.
        rule.waitUntil(10_000) { headerPixels(0xFF000000) > 1000 }
        assertEquals(0, headerPixels(defaultIconBlue))
    }

    @Test
    fun historyShowsOrdersSearchNarrowsAndExportWritesTheBackendCsv() {
        open("تاریخچه سفارش‌ها")
        waitForText("ORD-1001")
        // The search term narrows the list so that ORD-1001 disappears while ORD-1010 stays
        // clickable.
        field(0).performTextInput("کاوه")
        waitForNoText("ORD-1001")
        rule.onNodeWithText("ORD-1010").performClick()
        waitForText("جزئیات سفارش")
        rule.onNodeWithText("بستن").performClick()
        waitForNoText("جزئیات سفارش")

        // MediaStore's Downloads entry (the first insert answers .../downloads/1) is a stream here.
        val app = MyApplication.getAppContext() as Application
        val downloads = ByteArrayOutputStream()
        // registerOutputStream sends writes to that URI into downloads, so the copy the app saves
        // there can be compared with its private file.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), downloads)
        topBarButton("تاریخچه سفارش\u200cها", 1).performClick()
        waitForText("✅ فایل با موفقیت ذخیره شد", substring = true)

        // Exactly one orders_*.csv must be in the app's files directory; its header starts with
        // id, and each data line begins with an order id.
        val file = app.filesDir.listFiles()!!.single { it.name.startsWith("orders_") && it.name.endsWith(".csv") }
        val lines = file.readLines()
        assertTrue(lines.first().startsWith("id,"))
        // Sorting both sides compares the ids whatever order the rows were written in; every
        // backend order must appear once.
        assertEquals(backend.state.orders.map { it.id.toString() }.sorted(), lines.drop(1).map { it.substringBefore(',') }.sorted())
        assertEquals(file.readText(), downloads.toString(Charsets.UTF_8.name()))
        // The app's copy is offered to other apps through the FileProvider.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real intent in EXTRA_INTENT; its URI must use the app's
        // FileProvider authority and read back the same CSV.
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("ir.rensaza.vendor.fileprovider", view.data!!.authority)
        assertEquals(file.readText(), app.contentResolver.openInputStream(view.data!!)!!.reader().readText())
    }

    @Test
    fun shortOrMismatchedNewPasswordIsRefusedBeforeAnyRequest() {
        open("تغییر رمز عبور")
        field(0).performTextInput(TestBackend.OWNER_PASSWORD)
        field(1).performTextInput("abc")
        field(2).performTextInput("abc")
        // Matching on the click action as well as the text skips the section title, which carries
        // the same words.
        rule.onNode(hasText("تغییر رمز عبور") and hasClickAction()).performClick()
        // The rule is also the hint under the button; the error adds a second copy.
        rule.onAllNodesWithText("رمز عبور باید حداقل ۴ کاراکتر باشد").assertCountEquals(2)

        field(1).performTextReplacement("abcd")
        // The pair now meets the four-character rule but differs in its last character, so the
        // mismatch error shows instead.
        field(2).performTextReplacement("abce")
        rule.onNode(hasText("تغییر رمز عبور") and hasClickAction()).performClick()
        rule.onNodeWithText("رمزهای جدید مطابقت ندارند").assertExists()
        // The backend password is unchanged, which shows neither attempt sent a request.
        assertEquals(TestBackend.OWNER_PASSWORD, backend.state.vendors.single().password)
    }

    @Test
    fun wrongCurrentPasswordIsRefusedByTheBackendAndTheRightOneChangesIt() {
        open("تغییر رمز عبور")
        field(0).performTextInput("999999")
        field(1).performTextInput("abcd")
        field(2).performTextInput("abcd")
        rule.onNode(hasText("تغییر رمز عبور") and hasClickAction()).performClick()
        // 999999 is not the seeded 123456, so the backend refuses and the stored password stays
        // the same.
        waitForText("رمز عبور فعلی اشتباه است")
        assertEquals("123456", backend.state.vendors.single().password)
        // The error clears after its delay.
        waitForNoText("رمز عبور فعلی اشتباه است")

        // performTextInput appends to the existing text, so these values are only right if the
        // fields were emptied after the refusal.
        field(0).performTextInput(TestBackend.OWNER_PASSWORD)
        field(1).performTextInput("abcd")
        field(2).performTextInput("abcd")
        rule.onNode(hasText("تغییر رمز عبور") and hasClickAction()).performClick()
        waitForText("✅ رمز عبور با موفقیت تغییر کرد")
        assertEquals("abcd", backend.state.vendors.single().password)
    }
}
