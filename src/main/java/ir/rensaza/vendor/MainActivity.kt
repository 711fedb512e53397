/*
 * Entry activity that asks for the runtime permissions it lacks, logs the saved session values,
 * starts the order-notification service and hosts the Compose UI. Content keeps login, current
 * screen, lock-dialog and store-open state in remembered MutableStates. It shows LoginScreen while
 * logged out and a Scaffold with top bar, bottom bar and body once logged in. Keys on
 * isLoggedIn.value re-derive the role and start screen and restart the store-status loop on every
 * login change. The top-level MutableState extensions let other composables write that state,
 * VendorTopBar draws the store header, and refreshStoreStatus copies the open flag from the vendor
 * settings API.
 */
package ir.rensaza.vendor

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.ui.auth.LoginScreen
import ir.rensaza.vendor.ui.theme.RensazaVendorTheme
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textGray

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
                // The result map holds only the permissions that were still missing when launched,
                // so this fires after a fresh grant and starts the service a second time, since
                // onCreate has already started it.
                Log.d("RENSAZA", "✅ All permissions granted")
                // راه‌اندازی سرویس پس از اعطای مجوزها
                startNotificationService()
            } else {
                // Denial does not stop the app; the service start from onCreate still stands and
                // no second request is made.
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
        // Only the token's length is written to the log, never its content.
        Log.d("RENSAZA", "📤 Saved Token: ${ir.rensaza.vendor.data.remote.VendorTokenManager.getToken().length} chars")
        Log.d("RENSAZA", "═══════════════════════════════════")

        // راه‌اندازی سرویس اعلان
        startNotificationService()

        // محتوای Compose
        setContent {
            Content()
        }
    }

    /**
     * Builds the candidate list per API level, then launches only the entries not yet granted.
     */
    private fun requestPermissions() {
        val permissions = mutableListOf<String>()

        // اعلان‌ها
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
            // devices never ask for it.
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        // ارتعاش
        permissions.add(Manifest.permission.VIBRATE)

        // Wake lock
        permissions.add(Manifest.permission.WAKE_LOCK)

        // ذخیره‌سازی (اختیاری)
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            // Storage permissions are asked for only below API 29 (Q).
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // بررسی و درخواست
        val permissionsToRequest = permissions.filter {
            checkSelfPermission(it) != android.content.pm.PackageManager.PERMISSION_GRANTED
        }

        // When nothing is missing the launcher is not started, so the callback never runs and the
        // service start from onCreate is the only one.
        if (permissionsToRequest.isNotEmpty()) {
            requestPermissionLauncher.launch(permissionsToRequest.toTypedArray())
        }
    }

    private fun startNotificationService() {
        try {
            val intent = Intent(this, ir.rensaza.vendor.services.OrderNotificationService::class.java)

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // From API 26 (O) a service started from here must go through
                // startForegroundService; the service then has to promote itself to the
                // foreground.
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            Log.d("RENSAZA", "✅ Notification service started")
        } catch (e: Exception) {
            // Any start failure is caught and logged so that onCreate still reaches setContent.
            Log.e("RENSAZA", "Error starting notification service: ${e.message}")
        }
    }

    @Composable
    private fun Content() {
        // Starts as logged in only when both the saved login and the session check hold.
        val isLoggedIn = remember {
            mutableStateOf(VendorTokenManager.isLoggedIn() && VendorTokenManager.isSessionValid())
        }
        // Re-read on every login (and reset on logout), so each user starts on a screen its role may open
        val userRole = remember(isLoggedIn.value) { VendorTokenManager.userRole }
        // Because of the isLoggedIn.value key, login and logout rebuild this state from
        // startScreen: role "Full" gives "dashboard", role "staff" gives "orders".
        val currentScreen = remember(isLoggedIn.value) { mutableStateOf(startScreen(userRole)) }
        val lockedSection = remember { mutableStateOf("") }
        val showLockDialog = remember { mutableStateOf(false) }
        // False until storeStatusLoop reports otherwise, so the switch first shows the store as
        // closed.
        val isStoreOpen = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()

        // A tap on a new-order notification (extras orderId, action "view_order") opens Orders
        LaunchedEffect(Unit) {
            // Reads the launching intent once per entry into composition; navigateToOrders returns
            // a lambda that is invoked at once.
            if (intent.getStringExtra("action") == "view_order") navigateToOrders(currentScreen)()
        }
        // Keyed on the login flag, so each login or logout cancels the running loop and starts a
        // new one.
        LaunchedEffect(isLoggedIn.value) { storeStatusLoop(isLoggedIn, isStoreOpen) }

        RensazaVendorTheme {
            // Forces right-to-left layout for the Persian UI regardless of device locale.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                if (!isLoggedIn.value) {
                    LoginScreen(onLoginSuccess = loginSuccessAction(isLoggedIn))
                } else {
                    Scaffold(
                        topBar = { StoreTopBarSection(isStoreOpen, scope) },
                        bottomBar = { MainNavBarContent(userRole, currentScreen, lockedSection, showLockDialog) },
                        content = { padding -> MainScreenBody(padding, isLoggedIn, currentScreen) }
                    )
                }
                // Drawn after either branch, so the dialog overlays the login screen or the main
                // Scaffold, driven only by showLockDialog.
                if (showLockDialog.value) {
                    AlertDialog(
                        onDismissRequest = LockDialogDismiss(showLockDialog),
                        title = { LimitedAccessLabel() },
                        text = { Text("بخش «${lockedSection.value}» برای نقش کاربری شما در دسترس نیست.", color = textGray) },
                        confirmButton = { LockDialogButton(showLockDialog) }
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // سرویس همچنان اجرا خواهد شد
    }
}

// VendorBottomNav opens the dashboard to the full role alone; orders is open to every role.
private fun startScreen(role: String): String =
    if (role.lowercase() != "full") "orders" else "dashboard"

/**
 * Thin setters and a reader over MutableState, so other composables can change this screen's state
 * without owning it.
 */
internal fun MutableState<String>.readScreen(): String = value
internal fun MutableState<String>.setScreen(screen: String) { value = screen }
internal fun MutableState<Boolean>.setLoggedIn(loggedIn: Boolean) { value = loggedIn }
internal fun MutableState<String>.setLockedSection(section: String) { value = section }
internal fun MutableState<Boolean>.setLockDialogShown(shown: Boolean) { value = shown }

/**
 * An object val is created once, so the same slot lambda instance is reused on every
 * recomposition.
 */
internal object MainActivitySlots {
    val lockDialogButtonLabel: @Composable RowScope.() -> Unit = { LockDialogButtonLabel() }
}

@Composable
internal fun VendorTopBar(storeName: String, isStoreOpen: Boolean, onToggleStore: () -> Unit) {
    val dimens = adaptiveDimens()
    Surface(color = primaryBlue, shadowElevation = dimens.elevationM) {
        Row(
            Modifier.fillMaxWidth().height(dimens.topBarHeight).padding(horizontal = dimens.spacingM),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the store name all leftover width, pushing the status label and
            // switch to the row's far end.
            Text(storeName, color = pureWhite, fontSize = dimens.fontL, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // Shows "باز" when open and "بسته" when closed.
            Text(if (isStoreOpen) "باز" else "بسته", color = pureWhite, fontSize = dimens.fontS)
            Spacer(Modifier.width(dimens.spacingS))
            // The new checked value is ignored; the switch reflects isStoreOpen only, so it moves
            // only when the caller updates that state.
            Switch(checked = isStoreOpen, onCheckedChange = { onToggleStore() }, colors = SwitchDefaults.colors(checkedTrackColor = successGreen))
        }
    }
}

// Errors are only logged; isStoreOpen then keeps its value.
internal suspend fun refreshStoreStatus(isStoreOpen: MutableState<Boolean>) {
    try {
        val response = VendorRetrofitClient.api.getVendorSettings()
        // Both success and non-null data are needed; otherwise the current value is kept.
        if (response.success && response.data != null) isStoreOpen.value = response.data.isOpen
    } catch (e: Exception) {
        Log.e("RENSAZA", "Error refreshing store status: ${e.message}")
    }
}
