/*
 * Draws the vendor login form and switches between password login and a one-time-code flow, keyed
 * on loginMode. The caller owns every piece of state and passes it in as a MutableState holder.
 * LoginCard builds LoginScreenInnerContent from those holders and invokes it at once, so a new
 * instance is made on each recomposition and the class keeps nothing between calls. The layout
 * only reads state to choose what to show and which controls are enabled; text changes and button
 * presses go to handler objects that get the same holders and write back to them. In code mode,
 * isOtpSent splits the flow into a phone-entry stage and a code-entry stage, which has a countdown
 * or resend button and a verify button.
 */
package ir.rensaza.vendor.ui.auth

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class LoginScreenInnerContent(
    private val dimen: AdaptiveDimens,
    private val phone: MutableState<String>,
    private val password: MutableState<String>,
    private val otpPhone: MutableState<String>,
    private val loginMode: MutableState<Int>,
    private val isOtpSent: MutableState<Boolean>,
    private val otpCode: MutableState<String>,
    private val otpError: MutableState<String?>,
    private val otpSuccess: MutableState<String?>,
    private val otpTimer: MutableState<Int>,
    private val errorMessage: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val passwordVisible: MutableState<Boolean>,
    private val rememberMe: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onLoginSuccess: () -> Unit,
    private val isOtpLoading: MutableState<Boolean>,
    private val isOtpVerified: MutableState<Boolean>,
    private val context: Context
) : @Composable () -> Unit {
    /**
     * Reading each `.value` during composition subscribes this content to that holder, so a write
     * from any handler redraws it. Only loginMode 0 selects the password branch. Any other value,
     * including one that is neither 0 nor 1, shows the one-time-code title, subtitle and form.
     */
    @Composable
    override operator fun invoke() {
        // The whole form is one top-aligned column with wider horizontal padding and a slightly
        // smaller bottom pad than top pad. Every section below, including the register row, stacks
        // inside it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimen.spacingXL)
                .padding(top = dimen.spacingXL, bottom = dimen.spacingL),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // loginMode: 0 = password, 1 = one-time code
            Text(
                text = if (loginMode.value == 0) "ورود به پنل" else "ورود با کد یکبار مصرف",
                modifier = Modifier.fillMaxWidth(),
                color = textBlack,
                fontSize = dimen.fontXL,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(dimen.spacingXS))

            Text(
                text = if (loginMode.value == 0) "شماره و رمز عبور خود را وارد کنید" else "کد تأیید ۶ رقمی به شماره شما ارسال می\u200cشود",
                modifier = Modifier.fillMaxWidth(),
                color = textGray,
                fontSize = dimen.fontM,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(dimen.spacingXL))

            // Each LoginModeTab gets this Row's scope and a selected flag computed from loginMode.
            // Exactly one tab is highlighted for 0 or 1, and none is highlighted for any other
            // value.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF5F5F5), RoundedCornerShape(dimen.cardCornerL))
                    .padding(dimen.spacingS),
                horizontalArrangement = Arrangement.spacedBy(dimen.spacingS),
                verticalAlignment = Alignment.Top
            ) {
                // Changing tabs clears both error messages, so an error from one mode never
                // lingers in the other. It does not touch isOtpSent, otpCode, otpTimer or the
                // typed fields. Coming back to code mode therefore resumes the code stage exactly
                // where it was left.
                LoginModeTab(this, "رمز عبور", loginMode.value == 0, dimen) {
                    loginMode.value = 0
                    errorMessage.value = null
                    otpError.value = null
                }
                // Selecting code mode leaves the phone and password text as typed, so switching
                // back to password login keeps them.
                LoginModeTab(this, "کد یکبار مصرف", loginMode.value == 1, dimen) {
                    loginMode.value = 1
                    errorMessage.value = null
                    otpError.value = null
                }
            }

            Spacer(modifier = Modifier.height(dimen.spacingL))

            // Both password-mode fields share errorMessage for isError, so any login error marks
            // both fields at once. Both are also disabled while isLoading is true, so their values
            // cannot change during a submission.
            if (loginMode.value == 0) {
                // Keeps only digits, at most 11. For example, pasting "0912-345 6789" stores
                // "09123456789", and 12 digits keep the first 11. Char.isDigit accepts any Unicode
                // digit, so Persian digits pass unchanged.
                OutlinedTextField(
                    value = phone.value,
                    onValueChange = PhoneDigitsFilter(phone),
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = TextStyle(fontSize = dimen.fontL),
                    placeholder = {
                        Text(
                            text = "شماره موبایل (اختیاری)",
                            color = textGray,
                            fontSize = dimen.fontL
                        )
                    },
                    leadingIcon = { PhoneIcon(dimen)() },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    isError = errorMessage.value != null,
                    enabled = !isLoading.value,
                    shape = RoundedCornerShape(dimen.cardCorner),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = primaryBlue,
                        unfocusedBorderColor = Color(0xFFE0E0E0),
                        focusedTextColor = textBlack,
                        unfocusedTextColor = textBlack,
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        focusedPlaceholderColor = textGray,
                        unfocusedPlaceholderColor = textGray
                    )
                )

                Spacer(modifier = Modifier.height(dimen.spacingM))

                // The password is stored exactly as typed; LoginSubmitAction trims it before sending.
                OutlinedTextField(
                    value = password.value,
                    onValueChange = PasswordChanged(password),
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = TextStyle(fontSize = dimen.fontL),
                    placeholder = { PasswordLabel(dimen)() },
                    leadingIcon = { LockIcon(dimen)() },
                    trailingIcon = { PasswordVisibilityButton(passwordVisible, dimen)() },
                    visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password
                    ),
                    isError = errorMessage.value != null,
                    enabled = !isLoading.value,
                    shape = RoundedCornerShape(dimen.cardCorner),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = primaryBlue,
                        unfocusedBorderColor = Color(0xFFE0E0E0),
                        focusedTextColor = textBlack,
                        unfocusedTextColor = textBlack,
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        focusedPlaceholderColor = textGray,
                        unfocusedPlaceholderColor = textGray
                    )
                )

                // errorMessage is read again for the message. The `!!` relies on the null check
                // just above, in the same composition pass.
                if (errorMessage.value != null) {
                    Spacer(modifier = Modifier.height(dimen.spacingS))
                    ErrorMessage(message = errorMessage.value!!, dimens = dimen)
                }

                Spacer(modifier = Modifier.height(dimen.spacingS))

                // Only the checkbox toggles rememberMe. The label next to it is plain Text with no
                // click handler.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox is given the avatarM dimension as its size so it lines up with
                    // the other fixed-size elements built from the same dimension set.
                    Checkbox(
                        checked = rememberMe.value,
                        onCheckedChange = RememberMeChanged(rememberMe),
                        colors = CheckboxDefaults.colors(
                            checkedColor = primaryBlue
                        ),
                        modifier = Modifier.size(dimen.avatarM)
                    )
                    Spacer(modifier = Modifier.width(dimen.spacingS))
                    Text(
                        text = "مرا به خاطر بسپار",
                        color = textGray,
                        fontSize = dimen.fontM,
                        fontWeight = FontWeight.Medium
                    )
                }

                Spacer(modifier = Modifier.height(dimen.spacingS))

                // LoginSubmitAction gets phone, password and rememberMe as inputs, and
                // errorMessage and isLoading as outputs. The button is disabled while isLoading is
                // true, so repeated taps cannot start a second submission. Unlike the send-code
                // button below, it has no check on phone or password length. LoginButtonContent is
                // invoked with this button's RowScope, and it also gets isLoading so its content
                // can follow the loading state.
                Button(
                    onClick = LoginSubmitAction(scope, onLoginSuccess, phone, password, errorMessage, isLoading, rememberMe),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimen.buttonHeightL),
                    shape = RoundedCornerShape(dimen.cardCorner),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                    enabled = !isLoading.value,
                    content = { LoginButtonContent(dimen, isLoading)(this) }
                )

            } else {
                // The phone field is disabled while a code request is loading and after isOtpSent
                // becomes true. This stops the number from changing after a code was sent to it.
                // It stays locked until something sets isOtpSent back to false, and the mode tabs
                // above never do.
                OutlinedTextField(
                    value = otpPhone.value,
                    onValueChange = OtpPhoneInputHandler(otpPhone),
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = TextStyle(fontSize = dimen.fontL),
                    placeholder = {
                        Text(
                            text = "شماره موبایل",
                            color = textGray,
                            fontSize = dimen.fontL
                        )
                    },
                    leadingIcon = { PhoneIcon(dimen)() },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    isError = otpError.value != null,
                    enabled = !isOtpLoading.value && !isOtpSent.value,
                    shape = RoundedCornerShape(dimen.cardCorner),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = primaryBlue,
                        unfocusedBorderColor = Color(0xFFE0E0E0),
                        focusedTextColor = textBlack,
                        unfocusedTextColor = textBlack,
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        focusedPlaceholderColor = textGray,
                        unfocusedPlaceholderColor = textGray
                    )
                )

                // otpError and otpSuccess are independent holders, so both messages can be visible
                // at once, error above success.
                if (otpError.value != null) {
                    Spacer(modifier = Modifier.height(dimen.spacingS))
                    ErrorMessage(message = otpError.value!!, dimens = dimen)
                }

                if (otpSuccess.value != null) {
                    Spacer(modifier = Modifier.height(dimen.spacingS))
                    SuccessMessage(message = otpSuccess.value!!, dimens = dimen)
                }

                Spacer(modifier = Modifier.height(dimen.spacingM))

                // The code-entry stage is shown only after a send has set isOtpSent. Before that,
                // the else branch shows the send button.
                if (isOtpSent.value) {
                    // Forcing left-to-right here keeps the entered digits in typed order, whatever
                    // the surrounding layout direction is.
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        // Input is reduced to digits and cut to OTP_LENGTH. For example, typing
                        // "12a34" stores "1234", and a longer pasted run of digits keeps only the
                        // first OTP_LENGTH. This field has no enabled flag, so it stays editable
                        // while verifying and after verification.
                        OutlinedTextField(
                            value = otpCode.value,
                            onValueChange = { value: String ->
                                otpCode.value = value.filter { it.isDigit() }.take(OTP_LENGTH)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            textStyle = TextStyle(fontSize = dimen.fontXL, textAlign = TextAlign.Center),
                            placeholder = {
                                Text(
                                    text = "کد تأیید ۶ رقمی",
                                    color = textGray,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.fillMaxWidth(),
                                    fontSize = dimen.fontL
                                )
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number
                            ),
                            shape = RoundedCornerShape(dimen.cardCorner),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = successGreen,
                                unfocusedBorderColor = Color(0xFFE8EAF0),
                                focusedTextColor = textBlack,
                                unfocusedTextColor = textBlack,
                                focusedContainerColor = Color.White,
                                unfocusedContainerColor = Color.White,
                                focusedPlaceholderColor = textGray,
                                unfocusedPlaceholderColor = textGray
                            )
                        )
                    }

                    Spacer(modifier = Modifier.height(dimen.spacingS))

                    // The slots only display otpCode. They take no input, and all typing happens
                    // in the field above.
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        // Six slots mirroring the entered code
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(dimen.spacingS, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // For each slot, getOrNull returns null past the typed length. With
                            // "123" entered, slots 0 to 2 show digits and the rest stay blank.
                            repeat(OTP_LENGTH) { index ->
                                val digit = otpCode.value.getOrNull(index)
                                // Order matters: verified wins over loading, and loading wins over
                                // filled. While verifying, every slot turns gray even if it holds
                                // a digit. After success, every slot turns green.
                                val borderColor = when {
                                    isOtpVerified.value -> successGreen
                                    isOtpLoading.value -> textGray
                                    digit != null -> primaryBlue
                                    else -> Color(0xFFE0E0E0)
                                }
                                Box(
                                    modifier = Modifier
                                        .size(dimen.avatarM)
                                        .border(dimen.borderThick, borderColor, RoundedCornerShape(dimen.cardCornerS)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = digit?.toString() ?: "",
                                        color = textBlack,
                                        fontSize = dimen.fontL,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }

                    Text(
                        text = "کد ۶ رقمی ارسال شده را وارد کنید",
                        color = textGray,
                        fontSize = dimen.fontS,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(dimen.spacingS))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A positive otpTimer shows the remaining seconds. At zero or below, the
                        // resend button appears instead. The layout only reads otpTimer.
                        // SendOtpClick and ResetLoginAction are the handlers here that receive it.
                        if (otpTimer.value > 0) {
                            Surface(
                                shape = RoundedCornerShape(dimen.cardCornerS),
                                color = Color(0xFFF5F5F5)
                            ) {
                                Text(
                                    text = "${otpTimer.value} ثانیه",
                                    modifier = Modifier.padding(horizontal = dimen.spacingM, vertical = dimen.spacingS),
                                    color = textGray,
                                    fontSize = dimen.fontM,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        } else {
                            // Resending uses SendOtpClick rather than SendOtpAction, and it is the
                            // only one of the two given otpCode as well. It is disabled while a
                            // code request is loading.
                            TextButton(
                                onClick = SendOtpClick(scope, otpPhone, otpTimer, isOtpSent, otpSuccess, otpError, otpCode, isOtpLoading),
                                enabled = !isOtpLoading.value
                            ) {
                                with(ResendOtpButtonContent(dimen)) { Content() }
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(dimen.spacingM))

                    // Verification is enabled only when the code has exactly OTP_LENGTH digits,
                    // nothing is loading, and the code is not yet verified. One digit short leaves
                    // it disabled, and after success it cannot be pressed again. VerifyOtpClick
                    // gets onLoginSuccess, so completing the login goes through that handler.
                    Button(
                        onClick = VerifyOtpClick(scope, otpPhone, otpCode, onLoginSuccess, isOtpVerified, otpError, otpSuccess, isOtpLoading),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimen.buttonHeightL),
                        shape = RoundedCornerShape(dimen.cardCorner),
                        colors = ButtonDefaults.buttonColors(containerColor = successGreen),
                        enabled = otpCode.value.length == OTP_LENGTH && !isOtpLoading.value && !isOtpVerified.value
                    ) {
                        // VerifyButtonContent gets isOtpLoading, so the button's content can
                        // reflect a verification in progress.
                        with(VerifyButtonContent(dimen, isOtpLoading)) { Content() }
                    }
                } else {
                    // Sending needs at least 10 characters in otpPhone and no request loading. The
                    // isNotEmpty check is already implied by the length test. For example, a
                    // 10-character number enables the button and a 9-character one leaves it
                    // disabled. The length counts whatever OtpPhoneInputHandler stored. The same
                    // isOtpLoading holder drives this button's content.
                    Button(
                        onClick = SendOtpAction(scope, otpPhone, otpTimer, isOtpSent, otpSuccess, otpError, isOtpLoading),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimen.buttonHeightL),
                        shape = RoundedCornerShape(dimen.cardCorner),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                        enabled = otpPhone.value.isNotEmpty() && otpPhone.value.length >= 10 && !isOtpLoading.value,
                        content = otpButtonContent(dimen, isOtpLoading)
                    )

                    Spacer(modifier = Modifier.height(dimen.spacingS))

                    Text(
                        text = "کد ۶ رقمی به شماره شما ارسال می\u200cشود",
                        color = textGray,
                        fontSize = dimen.fontS,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                }

                // Shown only between sending and verifying. It resets the send state, zeroes the
                // timer and returns to password login. otpPhone is kept, so the number can be
                // corrected instead of retyped.
                if (isOtpSent.value && !isOtpVerified.value) {
                    // Sits below both code stages, though the condition limits it to the
                    // code-entry stage before verification succeeds.
                    Spacer(modifier = Modifier.height(dimen.spacingS))

                    TextButton(
                        onClick = ResetLoginAction(loginMode, isOtpSent, otpCode, otpError, otpSuccess, otpTimer),
                        modifier = Modifier.fillMaxWidth(),
                        content = backToPasswordLoginContent(dimen)
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimen.spacingS))

            // The register row sits outside the mode branch, so it appears under both password
            // login and code login.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimen.spacingS),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "فروشنده جدید هستید؟",
                    color = textGray,
                    fontSize = dimen.fontM,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.width(dimen.spacingS))
                // Opens the registration page from the passed context on top of this screen. This
                // screen's state is not reset by doing so.
                TextButton(
                    onClick = OpenRegisterAction(context),
                    modifier = Modifier.height(dimen.buttonHeightS),
                    content = registerButtonContent(dimen)
                )
            }

            Spacer(modifier = Modifier.height(dimen.spacingXS))
        }
    }
}

/**
 * The login card LoginScreen draws: this file's layout over LoginScreen's states.
 */
@Composable
internal fun LoginCard(
    dimens: AdaptiveDimens,
    phoneNumber: MutableState<String>,
    password: MutableState<String>,
    phoneForOtp: MutableState<String>,
    selectedLoginType: MutableState<Int>,
    isOtpSent: MutableState<Boolean>,
    otpCode: MutableState<String>,
    otpError: MutableState<String?>,
    otpSuccess: MutableState<String?>,
    otpTimer: MutableState<Int>,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    passwordVisible: MutableState<Boolean>,
    rememberMe: MutableState<Boolean>,
    scope: CoroutineScope,
    onLoginSuccess: () -> Unit,
    isOtpLoading: MutableState<Boolean>,
    isOtpVerified: MutableState<Boolean>,
    context: Context
) {
    // Arguments are passed by position and renamed on the way: phoneNumber becomes phone,
    // phoneForOtp becomes otpPhone, selectedLoginType becomes loginMode, and dimens becomes dimen.
    // The order must match the constructor exactly. Several parameters share a type, such as the
    // Boolean and nullable String holders, so swapping two of them would still compile but wire
    // the wrong state. The trailing `()` runs the freshly built instance's invoke.
    LoginScreenInnerContent(
        dimens, phoneNumber, password, phoneForOtp, selectedLoginType, isOtpSent, otpCode, otpError, otpSuccess,
        otpTimer, errorMessage, isLoading, passwordVisible, rememberMe, scope, onLoginSuccess, isOtpLoading,
        isOtpVerified, context
    )()
}
