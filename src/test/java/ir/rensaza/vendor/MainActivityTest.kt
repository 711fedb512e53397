/*
 * Robolectric UI tests that drive MainActivity against a stub backend: the launcher hand-off,
 * password login, the store open switch, section navigation per role, logout, the role lock dialog
 * and a notification tap. Each test starts TestBackend and grants every permission. It then either
 * launches from the intent the launcher produced, or uses TestBackend's login helpers and launches
 * MainActivity directly. Assertions look for visible texts and read the stub's state, and the main
 * looper is advanced by hand so view model delays run.
 */
package ir.rensaza.vendor

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ir.rensaza.vendor.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

private const val ORDERS = "علی رضایی" // a seeded order's customer
private const val DASHBOARD = "فروش امروز"

/**
 * The qualifiers fix a 411×891 dp screen, so what fits without scrolling is the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: StubBackend
    /**
     * Set only by tests that launch MainActivity; tearDown closes it when present.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        // Started before each test; the handle is kept so tests can read and change the stub's
        // state.
        backend = TestBackend.start()
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK,
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECEIVE_BOOT_COMPLETED
        )
    }

    @After
    fun tearDown() {
        scenario?.close()
    }

    /**
     * Counts exact text matches and returns zero instead of failing, which the wait loops need.
     */
    private fun count(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().size

    // The screens' view models delay on the main looper, whose clock moves only when told.
    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); count(text) > 0 }

    /**
     * Needs exactly one clickable node with this text; none or several make performClick fail.
     */
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()

    /** A password login on the real LoginScreen. */
    private fun login(phone: String, password: String) {
        val fields = rule.onAllNodes(hasSetTextAction() and isEnabled())
        // Waits until the form shows two enabled text fields. The first takes the phone number and
        // the second the password, in composition order.
        rule.waitUntil(10_000) { fields.fetchSemanticsNodes().size >= 2 }
        fields[0].performTextInput(phone)
        fields[1].performTextInput(password)
        click("ورود به پنل")
    }

    /** The launcher as Android starts it: with every permission granted it hands over to MainActivity. */
    private fun startFromLauncher(): Intent {
        val launcher = ActivityScenario.launch(PermissionActivity::class.java)
        assertEquals(Lifecycle.State.DESTROYED, launcher.state) // it finished itself
        // Robolectric records started activities instead of running them; this takes the one
        // PermissionActivity started.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        return next
    }

    @Test
    fun launcherWithAllPermissionsGrantedStartsMainActivity() {
        startFromLauncher()
    }

    @Test
    fun loginTopBarSwitchNavigationLockDialogAndLogout() {
        scenario = ActivityScenario.launch(startFromLauncher())
        login(TestBackend.OWNER_PHONE, TestBackend.OWNER_PASSWORD)

        // Top bar: the store name and the backend's open state; the switch flips the backend's state.
        waitForText(TestBackend.STORE_NAME)
        waitForText("باز")
        // The single toggleable node must start on, and its click must flip both the label and the
        // backend's flag.
        rule.onNode(isToggleable()).assertIsOn().performClick()
        waitForText("بسته")
        rule.onNode(isToggleable()).assertIsOff()
        assertEquals(false, backend.state.settings.first { it.vendorId == TestBackend.VENDOR_ID }.isOpen)

        // The owner (role full) starts on the dashboard and may open every section.
        waitForText(DASHBOARD)
        // Each pair is a section label to tap and a text that proves that section is showing.
        for ((label, shown) in listOf(
            "سفارش\u200cگیری" to ORDERS, "محصولات" to "نمایش همه", "افزایش فروش" to "ابزارهای افزایش فروش",
            "نظرات" to "عالی و داغ رسید", "داشبورد" to DASHBOARD, "مدیریت" to "مدیریت کاربران"
        )) {
            click(label)
            waitForText(shown)
        }

        // Logout returns to the login screen; an orders_only user then starts on Orders and is locked out of the dashboard.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("خروج از حساب"))
        click("خروج از حساب")
        // login waits for the two fields itself, so no separate wait for the login screen is
        // needed.
        login(TestBackend.ORDERS_ONLY_PHONE, TestBackend.ORDERS_ONLY_PASSWORD)
        waitForText(ORDERS)
        click("داشبورد")
        waitForText("دسترسی محدود")
        rule.onNodeWithText("بخش «داشبورد» برای نقش کاربری شما در دسترس نیست.").assertExists()
        rule.onNodeWithText("متوجه شدم").performClick()
        rule.waitUntil(10_000) { count("دسترسی محدود") == 0 }
        rule.onNodeWithText(ORDERS).assertExists()
    }

    @Test
    fun anUnknownRoleStartsOnOrdersAndIsLockedOutOfManagement() {
        // Changes the seeded orders_only user's role to "manager" under the state's lock, before
        // the app asks for it.
        synchronized(backend.state) { backend.state.users.first { it.role == "orders_only" }.role = "manager" }
        // Logs in through the helper and launches MainActivity directly, skipping the launcher and
        // the login form.
        TestBackend.loginAsOrdersOnly()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitForText(ORDERS)
        click("مدیریت")
        waitForText("دسترسی محدود")
    }

    @Test
    fun newOrderNotificationTapOpensOrders() {
        TestBackend.loginAsOwner()
        // Extras shaped like a new-order notification tap; the screen must end on Orders.
        val tap = Intent(app, MainActivity::class.java).putExtra("orderId", 1001).putExtra("action", "view_order")
        scenario = ActivityScenario.launch(tap)
        waitForText(ORDERS)
    }
}
