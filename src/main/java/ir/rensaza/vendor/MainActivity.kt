package ir.rensaza.vendor

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts

/**
 * همکار باشی - Main Activity
 */
class MainActivity : ComponentActivity() {

    // Permission Launcher
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            if (permissions.values.all { it }) {
                Log.d("RENSAZA", "✅ All permissions granted")
                // راه‌اندازی سرویس پس از اعطای مجوزها
                startNotificationService()
            } else {
                Log.w("RENSAZA", "⚠️ Some permissions denied")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // درخواست مجوزها
        requestPermissions()

        // Debug logs
        Log.d("RENSAZA", "═══════════════════════════════════")
        Log.d("RENSAZA", "📱 App Started")
        Log.d("RENSAZA", "📤 Saved Role: ${ir.rensaza.vendor.data.remote.VendorTokenManager.getUserRole()}")
        Log.d("RENSAZA", "📤 Saved VendorId: ${ir.rensaza.vendor.data.remote.VendorTokenManager.getVendorId()}")
        Log.d("RENSAZA", "📤 Saved StoreName: ${ir.rensaza.vendor.data.remote.VendorTokenManager.getStoreName()}")
        // Only the token length is logged, never its content.
        Log.d("RENSAZA", "📤 Saved Token: ${ir.rensaza.vendor.data.remote.VendorTokenManager.getToken().length} chars")
        Log.d("RENSAZA", "═══════════════════════════════════")

        // راه‌اندازی سرویس اعلان
        startNotificationService()

        // محتوای Compose
        setContent {
            Content()
        }
    }

    private fun requestPermissions() {
        val permissions = mutableListOf<String>()

        // اعلان‌ها
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        // ارتعاش
        permissions.add(Manifest.permission.VIBRATE)

        // Wake lock
        permissions.add(Manifest.permission.WAKE_LOCK)

        // ذخیره‌سازی (اختیاری)
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // بررسی و درخواست
        val permissionsToRequest = permissions.filter {
            checkSelfPermission(it) != android.content.pm.PackageManager.PERMISSION_GRANTED
        }

        // The launcher runs only if at least one permission is still missing.
        if (permissionsToRequest.isNotEmpty()) {
            requestPermissionLauncher.launch(permissions.toTypedArray())
        }
    }

    private fun startNotificationService() {
        // Any failure to start the service is caught and only logged, so it never crashes
        // onCreate.
        try {
            val intent = Intent(this, ir.rensaza.vendor.services.OrderNotificationService::class.java)

            // From API 26 a background-capable start must go through startForegroundService, and
            // the service then has to call startForeground within a few seconds or the system
            // stops it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            Log.d("RENSAZA", "✅ Notification service started")
        } catch (e: Exception) {
            Log.e("RENSAZA", "Error starting notification service: ${e.message}")
        }
    }

    /**
     * Nothing stops the service here, so it outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // سرویس همچنان اجرا خواهد شد
    }
}
