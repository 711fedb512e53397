package ir.rensaza.vendor.stubs

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ir.rensaza.vendor.MainActivity
import ir.rensaza.vendor.PermissionActivity
import ir.rensaza.vendor.TestBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (host glue, not app code): `mvn -B -ntp test -Dtest=AppLauncher`.
 * Starts the stand-in backend on 127.0.0.1 and points `vendor.baseUrl` at it (TestBackend.start),
 * launches the launcher PermissionActivity under Robolectric with the permissions granted, which
 * starts MainActivity; logs in with the seeded owner account on the login screen and saves a
 * screenshot of the screen reached to target/app-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppLauncher {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun launch() {
        TestBackend.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK,
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECEIVE_BOOT_COMPLETED
        )
        ActivityScenario.launch(PermissionActivity::class.java) // starts MainActivity and finishes
        ActivityScenario.launch<MainActivity>(shadowOf(app).nextStartedActivity).use { scenario ->
            val fields = rule.onAllNodes(hasSetTextAction() and isEnabled())
            rule.waitUntil(10_000) { fields.fetchSemanticsNodes().size >= 2 }
            fields[0].performTextInput(TestBackend.OWNER_PHONE)
            fields[1].performTextInput(TestBackend.OWNER_PASSWORD)
            rule.onNode(hasText("ورود به پنل") and hasClickAction()).performClick()
            // The owner lands on the dashboard; its data and the store's open state come from the stand-in.
            for (text in listOf("فروش امروز", "باز")) rule.waitUntil(15_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
            }
            rule.waitForIdle()

            val file = File("target/app-screen.png")
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Screenshot of the screen reached: ${file.absolutePath}")
        }
    }
}
