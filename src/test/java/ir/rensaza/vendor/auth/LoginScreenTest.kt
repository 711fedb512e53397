/*
 * Exercises the login screen end to end. Compose input and clicks pass through the screen's
 * validation and the app's Retrofit client to StubBackend, and the test then inspects the session
 * saved in VendorTokenManager and the backend's state. Each test starts from a reset backend and a
 * cleared session, and loggedIn records whether the screen called onLoginSuccess. Covered are
 * password login, refusal by the backend, refusal before any request, the two-step code login, and
 * automatic login from a saved session.
 */
package ir.rensaza.vendor.auth

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import ir.rensaza.vendor.TestBackend
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.stubs.StubBackend
import ir.rensaza.vendor.stubs.StubVendor
import ir.rensaza.vendor.ui.auth.LoginScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The real LoginScreen → its actions → the app's Retrofit client → the stand-in backend. */
// A phone-sized screen: on Robolectric's default 320x470 the card's lower half is clipped.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h900dp")
class LoginScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private lateinit var backend: StubBackend
    /**
     * Set from the composition's callback and polled by waitUntil; each test method gets a fresh
     * instance, so it starts false.
     */
    private var loggedIn = false

    @Before
    fun setUp() {
        backend = TestBackend.start()
    }

    private fun showLogin() = rule.setContent { LoginScreen(onLoginSuccess = { loggedIn = true }) }

    /**
     * Only editable and enabled fields are counted, so indices follow what the current screen
     * state offers; in code login, field(0) is used first for the phone and later for the code.
     */
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction() and isEnabled())[i]

    /**
     * Requiring a click action as well as the text keeps a plain label with the same words from
     * making the match ambiguous.
     */
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()

    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun passwordLoginWithKnownAccountSavesSessionAndCallsOnLoginSuccess() {
        showLogin()
        field(0).performTextInput(TestBackend.OWNER_PHONE)
        field(1).performTextInput(TestBackend.OWNER_PASSWORD)
        click("ورود به پنل")
        rule.waitUntil(10_000) { loggedIn }

        // Tokens issued by StubBackend start with stub-, so the prefix shows the saved token came
        // from this login's reply.
        assertTrue(VendorTokenManager.getToken().startsWith("stub-"))
        assertEquals(TestBackend.VENDOR_ID, VendorTokenManager.getVendorId())
        assertEquals(TestBackend.STORE_NAME, VendorTokenManager.getStoreName())
        assertEquals("full", VendorTokenManager.getUserRole())
        assertEquals("9121234567", VendorTokenManager.getPhone())
        assertTrue(VendorTokenManager.isSessionValid())
    }

    @Test
    fun wrongPasswordShowsTheBackendsRefusal() {
        showLogin()
        field(0).performTextInput(TestBackend.OWNER_PHONE)
        field(1).performTextInput("wrong")
        click("ورود به پنل")
        waitForText("شماره موبایل یا رمز عبور اشتباه است")

        assertFalse(loggedIn)
        assertFalse(VendorTokenManager.isLoggedIn())
    }

    @Test
    fun blankOrShortPhoneIsRefusedBeforeAnyRequest() {
        // An account with the short number: had the screen sent it, the login would succeed.
        backend.state.vendors += StubVendor(2, "کوتاه", "", "short", "912345", "123456")
        showLogin()
        click("ورود به پنل")
        rule.onNodeWithText("لطفاً شماره و رمز عبور را وارد کنید").assertExists()

        field(0).performTextInput("912345")
        field(1).performTextInput("123456")
        click("ورود به پنل")
        rule.onNodeWithText("شماره موبایل باید ۱۰ یا ۱۱ رقم باشد").assertExists()
        // An empty token list shows the backend issued nothing for either click.
        assertTrue(backend.state.tokens.isEmpty())
        assertFalse(loggedIn)
    }

    @Test
    fun codeLoginSendsTheCodeAndVerifiesIt() {
        showLogin()
        click("کد یکبار مصرف")
        field(0).performTextInput(TestBackend.OWNER_PHONE)
        click("ارسال کد تأیید")
        waitForText("کد تأیید ۶ رقمی ارسال شد")
        // otpCodes is keyed by the phone without its leading zero, and first is the issued code;
        // reading it lets the test type a wrong code first and then the right one.
        val issued = backend.state.otpCodes.getValue("9121234567").first

        // A wrong code shows the refusal and empties the field (the right code typed next would
        // otherwise not fit in its six digits).
        field(0).performTextInput(if (issued == "111111") "222222" else "111111")
        click("تأیید کد")
        waitForText("کد تأیید نامعتبر است")
        assertFalse(loggedIn)

        field(0).performTextInput(issued)
        click("تأیید کد")
        rule.waitUntil(10_000) { loggedIn }
        assertEquals(TestBackend.VENDOR_ID, VendorTokenManager.getVendorId())
        assertTrue(VendorTokenManager.getRememberMe())
        assertTrue(VendorTokenManager.isSessionValid())
    }

    @Test
    fun savedValidSessionLogsInAtOnce() {
        // Logging in through TestBackend saves a valid remember-me session before the screen is
        // shown, so the screen should call onLoginSuccess with no input at all.
        TestBackend.loginAsOwner()
        showLogin()
        rule.waitUntil(10_000) { loggedIn }
    }
}
