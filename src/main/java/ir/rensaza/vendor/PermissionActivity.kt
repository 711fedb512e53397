/*
 * Gate activity that lists the permissions the app needs, checks them on start and on every
 * resume, and hands over to MainActivity once they all pass. Below API 33 the notification
 * permission, and below API 34 the data-sync foreground-service permission, count as granted and
 * are never requested. The screen's first button runs requestPermissions, whose launcher callback
 * either moves on, asks again, or, when a denied permission may no longer show a rationale, offers
 * the app's settings page. The allPermissionsGranted flag is shared state: navigateToMain and the
 * back button act only after it is set.
 */
package ir.rensaza.vendor

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.RensazaVendorTheme

class PermissionActivity : ComponentActivity() {

    private val TAG = "PermissionActivity"

    // لیست کامل مجوزهای مورد نیاز
    private val requiredPermissions = buildList {
        // مجوزهای عمومی
        add(Manifest.permission.INTERNET)
        add(Manifest.permission.VIBRATE)
        add(Manifest.permission.WAKE_LOCK)
        add(Manifest.permission.FOREGROUND_SERVICE)
        // FOREGROUND_SERVICE_DATA_SYNC exists only from API 34 (UPSIDE_DOWN_CAKE), which is why
        // checking and requesting both skip it on older devices.
        add(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
        add(Manifest.permission.POST_NOTIFICATIONS)
        add(Manifest.permission.RECEIVE_BOOT_COMPLETED)

        // مجوزهای ذخیره‌سازی (برای نسخه‌های قدیمی‌تر)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Storage permissions join the list only below API 29 (Q).
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    // Launcher برای درخواست مجوزها
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.values.all { it }

        if (allGranted) {
            Log.d(TAG, "✅ All permissions granted")
            // The flag must be set before navigateToMain, which does nothing while it is false.
            allPermissionsGranted = true
            navigateToMain()
        } else {
            Log.w(TAG, "⚠️ Some permissions denied")

            // بررسی کدام مجوزها رد شده‌اند
            val deniedPermissions = permissions.filter { !it.value }.keys

            // Logs only the permission names that came back false.
            Log.w(TAG, "Denied: $deniedPermissions")

            // اگر permanently denied شده
            val permanentlyDenied = deniedPermissions.any { permission ->
                !shouldShowRequestPermissionRationale(permission)
            }

            // One denied permission with no rationale to show is enough to switch to the settings
            // dialog; otherwise every still-missing permission is requested again.
            if (permanentlyDenied) {
                showGoToSettingsDialog()
            } else {
                // درخواست دوباره
                requestPermissions()
            }
        }
    }

    /**
     * Set true only by checkPermissions or the launcher callback and never reset within this
     * activity.
     */
    private var allPermissionsGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The UI is set before the check, so when everything is already granted the activity
        // finishes right after creation.
        setContent {
            RensazaVendorTheme {
                PermissionScreen(
                    onRequestPermissions = { requestPermissions() },
                    onGoToSettings = { openSettings() }
                )
            }
        }

        // بررسی اولیه مجوزها
        checkPermissions()
    }

    /**
     * بررسی مجوزهای قبلی
     */
    private fun checkPermissions() {
        // all() stops at the first failure; skipped entries count as granted. On API 30 the list
        // has seven entries, two are skipped, and five reach checkSelfPermission.
        val allGranted = requiredPermissions.all { permission ->
            // برای POST_NOTIFICATIONS در نسخه‌های قدیمی، نیاز به بررسی نداریم
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                permission == Manifest.permission.POST_NOTIFICATIONS) {
                true
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                permission == Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC) {
                true
            } else {
                checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            }
        }

        // When something is missing the screen simply stays up; no request is launched until the
        // user taps the button.
        if (allGranted) {
            allPermissionsGranted = true
            navigateToMain()
        }
    }

    /**
     * درخواست مجوزها
     */
    fun requestPermissions() {
        // Same skip rules as checkPermissions, so entries counted as granted there are never put
        // into the request.
        val permissionsToRequest = requiredPermissions.filter { permission ->
            when {
                // برای POST_NOTIFICATIONS در نسخه‌های قدیمی‌تر
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                        permission == Manifest.permission.POST_NOTIFICATIONS -> false

                // برای FOREGROUND_SERVICE_DATA_SYNC در نسخه‌های قدیمی‌تر
                Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                        permission == Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC -> false

                else -> checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
            }
        }.toTypedArray()

        // No launcher call is made here; navigateToMain checks allPermissionsGranted itself before
        // leaving.
        if (permissionsToRequest.isEmpty()) {
            navigateToMain()
            return
        }

        // The outcome arrives in requestPermissionLauncher's callback.
        requestPermissionLauncher.launch(permissionsToRequest)
    }

    /**
     * باز کردن تنظیمات برنامه
     */
    fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A package: URI opens the details page of this app rather than the general settings
            // list.
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    /**
     * نمایش دیالوگ برای رفتن به تنظیمات
     */
    private fun showGoToSettingsDialog() {
        // Not cancelable, so the user must either open settings or exit; returning from settings
        // triggers the check in onResume.
        AlertDialog.Builder(this)
            .setTitle("❗ دسترسی‌ها لازم هستند")
            .setMessage("برخی از دسترسی‌ها به صورت دائمی رد شده‌اند. لطفاً از تنظیمات برنامه، دسترسی‌ها را فعال کنید.")
            .setPositiveButton("رفتن به تنظیمات") { _, _ ->
                openSettings()
            }
            .setNegativeButton("خروج") { _, _ ->
                finish()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * رفتن به MainActivity
     */
    private fun navigateToMain() {
        if (allPermissionsGranted) {
            // finish() removes this gate from the back stack, so back from MainActivity does not
            // return here.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // بررسی مجدد هنگام بازگشت به اپ
        if (!allPermissionsGranted) {
            // Picks up permissions granted in the settings page while this activity was in the
            // background.
            checkPermissions()
        }
    }

    /**
     * Back presses are swallowed until every permission has passed.
     */
    override fun onBackPressed() {
        // جلوگیری از بازگشت بدون مجوز
        if (allPermissionsGranted) {
            super.onBackPressed()
        }
    }
}

/**
 * Explains the permissions; the first button asks for them, the second opens the app's settings
 * page (for permissions refused for good).
 */
@Composable
fun PermissionScreen(
    onRequestPermissions: () -> Unit,
    onGoToSettings: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The card and button contents come from slot lambdas held in PermissionActivitySlots.
        Card(
            modifier = Modifier.fillMaxWidth(),
            content = PermissionActivitySlots.requiredPermissionsCard
        )
        Spacer(modifier = Modifier.height(24.dp))
        Button(
            onClick = onRequestPermissions,
            modifier = Modifier.fillMaxWidth(),
            content = PermissionActivitySlots.grantPermissionsLabel
        )
        Spacer(modifier = Modifier.height(8.dp))
        TextButton(
            onClick = onGoToSettings,
            modifier = Modifier.fillMaxWidth(),
            content = PermissionActivitySlots.openSettingsLabel
        )
    }
}
