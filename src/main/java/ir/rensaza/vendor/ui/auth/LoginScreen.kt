/*
 * Builds the vendor sign-in screen in Jetpack Compose and provides the network helpers that
 * request and check one-time codes. LoginScreen keeps every piece of form state itself and passes
 * the same MutableState holders to LoginCard, so any change made inside the card shows up here on
 * the next recomposition. sendOtp and verifyOtp are suspend functions that report back only
 * through their callbacks. verifyOtp writes the session fields into VendorTokenManager before
 * calling onSuccess. The tab and message composables are small stateless pieces styled for a
 * right-to-left layout.
 */
package ir.rensaza.vendor.ui.auth

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider
import ir.rensaza.vendor.R
import ir.rensaza.vendor.data.remote.OtpRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.data.remote.VerifyOtpRequest
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.primaryBlueDark
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.utils.ErrorHandler
import kotlinx.coroutines.delay

/**
 * Log tag used by both OTP helpers when they catch an exception.
 */
private const val TAG = "RENSAZA"
/**
 * Expected number of characters in a one-time code, declared internal so other code in this module
 * can read it.
 */
internal const val OTP_LENGTH = 6

/**
 * Root composable of the sign-in flow, and the only owner of its state. onLoginSuccess is called
 * either at startup, when a saved session is still valid, or later from inside LoginCard. Every
 * holder is created with remember, so it lasts across recompositions but resets when the screen
 * leaves the composition.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit = {}
) {
    val dimens = adaptiveDimens()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Index of the active login mode tab, starting at 0 for the first tab.
    val selectedLoginType = remember { mutableStateOf(0) }
    
    val phoneNumber = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Starts as true, so remember-me is on unless the user turns it off.
    val rememberMe = remember { mutableStateOf(true) }
    val passwordVisible = remember { mutableStateOf(false) }
    
    val phoneForOtp = remember { mutableStateOf("") }
    val otpCode = remember { mutableStateOf("") }
    val isOtpLoading = remember { mutableStateOf(false) }
    val otpError = remember { mutableStateOf<String?>(null) }
    val otpSuccess = remember { mutableStateOf<String?>(null) }
    // Seconds left before another code can be requested. At 0 no countdown is running.
    val otpTimer = remember { mutableStateOf(0) }
    val isOtpSent = remember { mutableStateOf(false) }
    val isOtpVerified = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once when the screen first enters the composition. If the stored
    // session is still valid, it navigates away before the user touches anything.
    LaunchedEffect(Unit) {
        if (VendorTokenManager.isSessionValid()) {
            onLoginSuccess()
        }
    }

    // Countdown driven by its key: every decrement changes otpTimer.value, which cancels this
    // effect and starts a new one. Setting the timer to 3 gives ticks of 3→2→1→0, about one second
    // apart. At 0 the effect runs but does nothing, so the countdown stops. Setting the timer to
    // the value it already has does not restart the effect.
    LaunchedEffect(otpTimer.value) {
        if (otpTimer.value > 0) {
            delay(1000)
            otpTimer.value--
        }
    }

    // Forces right-to-left layout for the whole screen, whatever the device locale is, so Start
    // means the right edge everywhere below.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(primaryBlue, primaryBlueDark)
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Scrollable column, so the form stays reachable on short screens or when the keyboard
            // is open.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(dimens.spacingXL),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Weighted spacers share the leftover height with the card below, using the ratio
                // 0.06 : 0.04 : 0.75.
                Spacer(modifier = Modifier.weight(0.06f))

                // لوگو دایره‌ای - همیشه وسط
                Box(
                    modifier = Modifier
                        .size(dimens.imageXL + dimens.spacingL)
                        .background(Color.White.copy(alpha = 0.15f), CircleShape)
                        .shadow(dimens.elevationL, CircleShape),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Image centers itself with align, which overrides the Box's TopStart default.
                    Image(
                        painter = painterResource(id = R.drawable.logo_vendor),
                        contentDescription = "بام شاد",
                        modifier = Modifier
                            .size(dimens.imageL)
                            .align(Alignment.Center)
                    )
                }

                Spacer(modifier = Modifier.height(dimens.spacingL))

                Text(
                    text = "بام شاد فروشندگان",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = dimens.fontTitle,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )

                Text(
                    text = "مدیریت فروشگاه خود را آسان کنید",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = dimens.fontM,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.weight(0.04f))

                // White card that holds the form. Only the top corners are rounded, at 1.5 times
                // the large card radius. The shadow uses the same shape, so it follows the rounded
                // outline.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.75f)
                        .shadow(dimens.elevationL, RoundedCornerShape(topStart = dimens.cardCornerL * 1.5f, topEnd = dimens.cardCornerL * 1.5f)),
                    shape = RoundedCornerShape(topStart = dimens.cardCornerL * 1.5f, topEnd = dimens.cardCornerL * 1.5f),
                    color = Color.White
                ) {
                    // Receives the state holders themselves, not their values, so LoginCard can
                    // both read and change the screen's state. It also gets the coroutine scope
                    // for launching the suspend helpers below.
                    LoginCard(
                        dimens = dimens,
                        phoneNumber = phoneNumber,
                        password = password,
                        phoneForOtp = phoneForOtp,
                        selectedLoginType = selectedLoginType,
                        isOtpSent = isOtpSent,
                        otpCode = otpCode,
                        otpError = otpError,
                        otpSuccess = otpSuccess,
                        otpTimer = otpTimer,
                        errorMessage = errorMessage,
                        isLoading = isLoading,
                        passwordVisible = passwordVisible,
                        rememberMe = rememberMe,
                        scope = scope,
                        onLoginSuccess = onLoginSuccess,
                        isOtpLoading = isOtpLoading,
                        isOtpVerified = isOtpVerified,
                        context = context
                    )
                }
            }
        }
    }
}

/**
 * One selectable tab in a row of login modes. It takes the RowScope as a parameter because weight
 * is only available inside a Row, and weight(1f) gives every tab in the row an equal share of the
 * width. The whole Surface is clickable, not just the label.
 */
@Composable
internal fun LoginModeTab(
    scope: RowScope,
    label: String,
    isSelected: Boolean,
    dimens: AdaptiveDimens,
    onClick: () -> Unit
) {
    // run makes the RowScope the receiver, which brings Modifier.weight into scope.
    scope.run {
        Surface(
            modifier = Modifier.weight(1f).clickable { onClick() },
            shape = RoundedCornerShape(dimens.cardCorner),
            color = if (isSelected) primaryBlue else Color.Transparent,
            shadowElevation = if (isSelected) dimens.elevationM else 0.dp
        ) {
            Text(
                text = label,
                modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingL),
                color = if (isSelected) Color.White else textGray,
                fontSize = dimens.fontM,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Red inline banner for showing an error string. It uses a pale tint of errorRed for the fill and
 * a slightly stronger tint for the border.
 */
@Composable
internal fun ErrorMessage(message: String, dimens: AdaptiveDimens) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.cardCornerS),
        color = errorRed.copy(alpha = 0.08f),
        border = BorderStroke(dimens.borderThickness, errorRed.copy(alpha = 0.2f))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = dimens.spacingL, vertical = dimens.spacingM),
            horizontalArrangement = Arrangement.Start, // RTL: شروع از راست
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.Error, null, Modifier.size(dimens.iconM), errorRed)
            Spacer(Modifier.width(dimens.spacingM))
            // weight(1f) lets the text fill the space left after the icon and spacer, so long
            // messages wrap instead of pushing the icon off the row.
            Text(text = message, modifier = Modifier.weight(1f), color = errorRed, fontSize = dimens.fontM, fontWeight = FontWeight.Medium, textAlign = TextAlign.Right)
        }
    }
}

/**
 * Green counterpart of ErrorMessage, with the same layout but a check icon and successGreen.
 */
@Composable
internal fun SuccessMessage(message: String, dimens: AdaptiveDimens) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.cardCornerS),
        color = successGreen.copy(alpha = 0.08f),
        border = BorderStroke(dimens.borderThickness, successGreen.copy(alpha = 0.2f))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = dimens.spacingL, vertical = dimens.spacingM),
            horizontalArrangement = Arrangement.Start, // RTL: شروع از راست
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.CheckCircle, null, Modifier.size(dimens.iconM), successGreen)
            Spacer(Modifier.width(dimens.spacingM))
            Text(text = message, modifier = Modifier.weight(1f), color = successGreen, fontSize = dimens.fontM, fontWeight = FontWeight.Medium, textAlign = TextAlign.Right)
        }
    }
}

/**
 * Asks the backend to send a code to the phone number and reports the outcome through exactly one
 * of the two callbacks. Being a suspend function, it has to be called from a coroutine, such as
 * one launched on the scope passed to LoginCard.
 */
internal suspend fun sendOtp(phone: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
    try {
        var cleanPhone = phone
        // Removes at most one leading zero, so "0912…" becomes "912…". An empty string is sent
        // unchanged.
        if (cleanPhone.startsWith("0")) {
            cleanPhone = cleanPhone.substring(1)
        }
        val response = VendorRetrofitClient.api.sendOtp(OtpRequest(cleanPhone))
        // If the backend reports failure, ErrorHandler turns its message into user text. When that
        // returns null, a fixed fallback string is used.
        if (response.success) onSuccess()
        else onError(ErrorHandler.getFriendlyMessage(response.message) ?: "خطا در ارسال کد تأیید")
    } catch (e: Exception) {
        Log.d(TAG, "Send OTP error: ${e.message}")
        // Network failures get the message ErrorHandler builds for them. Any other exception gets
        // the same fallback used for a rejected request.
        onError(if (ErrorHandler.isNetworkError(e)) ErrorHandler.getNetworkErrorMessage(e) else "خطا در ارسال کد تأیید")
    }
}

/**
 * Checks the entered code for the phone number. On success it saves the returned session fields
 * and then calls onSuccess. The phone number goes through the same single leading-zero strip as in
 * sendOtp, so both requests carry the same number.
 */
internal suspend fun verifyOtp(phone: String, code: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
    try {
        var cleanPhone = phone
        if (cleanPhone.startsWith("0")) {
            cleanPhone = cleanPhone.substring(1)
        }
        val response = VendorRetrofitClient.api.verifyOtp(VerifyOtpRequest(cleanPhone, code))
        // Counts as success only when the flag is true and a data payload is present. A true flag
        // with null data goes to the error branch.
        if (response.success && response.data != null) {
            VendorTokenManager.saveToken(response.data.token)
            VendorTokenManager.saveVendorId(response.data.vendorId)
            VendorTokenManager.saveVendorName(response.data.vendorName)
            // The store name is saved from vendorName too, so it equals the vendor name.
            VendorTokenManager.saveStoreName(response.data.vendorName)
            VendorTokenManager.saveUserRole(response.data.role)
            VendorTokenManager.saveUsername(response.data.username)
            VendorTokenManager.savePhone(response.data.phone)
            // Remember-me is always stored as true here, whatever the screen's rememberMe state
            // is.
            VendorTokenManager.saveRememberMe(true)
            VendorTokenManager.updateLastLogin()
            // Called only after every save has been made, so the stored values already exist when
            // the caller reacts to the login.
            onSuccess()
        } else {
            onError(ErrorHandler.getFriendlyMessage(response.message) ?: "کد تأیید نامعتبر است")
        }
    } catch (e: Exception) {
        Log.d(TAG, "Verify OTP error: ${e.message}")
        // Same split as in sendOtp: network errors get ErrorHandler's text, and everything else
        // gets the invalid-code fallback.
        onError(if (ErrorHandler.isNetworkError(e)) ErrorHandler.getNetworkErrorMessage(e) else "کد تأیید نامعتبر است")
    }
}
