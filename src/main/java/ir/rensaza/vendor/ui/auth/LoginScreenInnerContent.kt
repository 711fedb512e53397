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
    @Composable
    override operator fun invoke() {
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

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF5F5F5), RoundedCornerShape(dimen.cardCornerL))
                    .padding(dimen.spacingS),
                horizontalArrangement = Arrangement.spacedBy(dimen.spacingS),
                verticalAlignment = Alignment.Top
            ) {
                // Switching tabs clears both error states so one form's message never shows on the
                // other. Typed values and isOtpSent are kept, so returning to the code tab resumes
                // where it was left.
                LoginModeTab("رمز عبور", loginMode.value == 0, dimen) {
                    loginMode.value = 0
                    errorMessage.value = null
                    otpError.value = null
                }
                LoginModeTab("کد یکبار مصرف", loginMode.value == 1, dimen) {
                    loginMode.value = 1
                    errorMessage.value = null
                    otpError.value = null
                }
            }

            Spacer(modifier = Modifier.height(dimen.spacingL))

            if (loginMode.value == 0) {
                // Keeps only digits, at most 11. For example, pasting "0912-345 6789" stores
                // "09123456789", and 12 digits keep the first 11. Char.isDigit accepts any Unicode
                // digit, so Persian digits pass unchanged. An empty phone is sent to login as it
                // is; nothing here blocks it.
                OutlinedTextField(
                    value = phone.value,
                    onValueChange = { value: String ->
                        phone.value = value.filter { it.isDigit() }.take(11)
                    },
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
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.Phone,
                            contentDescription = null,
                            tint = textGray,
                            modifier = Modifier.size(dimen.avatarM)
                        )
                    },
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

                // The password is stored and sent exactly as typed, with no trimming or filtering.
                OutlinedTextField(
                    value = password.value,
                    onValueChange = { value: String ->
                        password.value = value
                    },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = TextStyle(fontSize = dimen.fontL),
                    placeholder = {
                        Text(
                            text = "رمز عبور",
                            color = textGray,
                            fontSize = dimen.fontL
                        )
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.Lock,
                            contentDescription = null,
                            tint = textGray,
                            modifier = Modifier.size(dimen.avatarM)
                        )
                    },
                    trailingIcon = {
                        IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                            Icon(
                                imageVector = if (passwordVisible.value) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                                contentDescription = null,
                                tint = textGray,
                                modifier = Modifier.size(dimen.avatarM)
                            )
                        }
                    },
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

                // Both fields above read this same state for isError, so one message marks both
                // fields. The !! relies on the null check on this line within the same
                // composition.
                if (errorMessage.value != null) {
                    Spacer(modifier = Modifier.height(dimen.spacingS))
                    ErrorMessage(message = errorMessage.value!!, dimen = dimen)
                }

                Spacer(modifier = Modifier.height(dimen.spacingS))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(
                        checked = rememberMe.value,
                        onCheckedChange = { value: Boolean -> rememberMe.value = value },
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

                Button(
                    onClick = {
                        scope.launch {
                            // The error is cleared and isLoading is set before the request is
                            // awaited. isLoading disables both fields and this button while the
                            // call runs.
                            errorMessage.value = null
                            isLoading.value = true

                            val result = AuthRepository.login(
                                phone = phone.value,
                                password = password.value
                            )

                            result.fold(
                                onSuccess = { response ->
                                    if (response.success && response.token != null) {
                                        // Only the phone and the login time are saved, and only
                                        // when the box is checked. Unchecked means nothing is
                                        // written to UserSession on this path.
                                        if (rememberMe.value) {
                                            UserSession.savePhone(phone.value)
                                            UserSession.updateLoginTime()
                                        }
                                        // Called after the session writes, so they are done before
                                        // the callback runs. isLoading is reset only after this
                                        // callback returns.
                                        onLoginSuccess()
                                    } else {
                                        errorMessage.value = "رمز عبور اشتباه است"
                                    }
                                },
                                onFailure = { error ->
                                    errorMessage.value = when {
                                        error.message?.contains("network") == true ||
                                                error.message?.contains("Unable to resolve") == true ->
                                            "خطای شبکه. لطفاً اتصال اینترنت را بررسی کنید"
                                        // A "404" in the message is shown as invalid login
                                        // details, not as a server error.
                                        error.message?.contains("404") == true ->
                                            "اطلاعات ورود نامعتبر است"
                                        error.message?.contains("401") == true ||
                                                error.message?.contains("Unauthorized") == true ->
                                            "رمز عبور اشتباه است"
                                        else ->
                                            "خطا در ورود. لطفاً دوباره تلاش کنید"
                                    }
                                }
                            )
                            // Runs after either fold branch, so the button comes back whichever
                            // way the request ends.
                            isLoading.value = false
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimen.buttonHeightL),
                    shape = RoundedCornerShape(dimen.cardCorner),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                    enabled = !isLoading.value
                ) {
                    if (isLoading.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(dimen.avatarM),
                            color = Color.White,
                            strokeWidth = dimen.borderThick
                        )
                        Spacer(modifier = Modifier.width(dimen.spacingS))
                        Text("در حال ورود...", fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
                    } else {
                        Text("ورود به پنل", fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
                    }
                }

            } else {
                OutlinedTextField(
                    value = otpPhone.value,
                    onValueChange = { value: String ->
                        otpPhone.value = value.filter { it.isDigit() }.take(11)
                    },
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
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.Phone,
                            contentDescription = null,
                            tint = textGray,
                            modifier = Modifier.size(dimen.avatarM)
                        )
                    },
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

                if (otpError.value != null) {
                    Spacer(modifier = Modifier.height(dimen.spacingS))
                    ErrorMessage(message = otpError.value!!, dimen = dimen)
                }

                if (otpSuccess.value != null) {
                    Spacer(modifier = Modifier.height(dimen.spacingS))
                    SuccessMessage(message = otpSuccess.value!!, dimen = dimen)
                }

                Spacer(modifier = Modifier.height(dimen.spacingM))

                // Once a code is sent, the phone field above is disabled (its enabled flag
                // includes !isOtpSent). Verification therefore uses the same otpPhone the code was
                // sent to.
                if (isOtpSent.value) {
                    // Forces left-to-right so the typed code and its cursor read in entry order,
                    // whatever the surrounding layout direction is.
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        OutlinedTextField(
                            value = otpCode.value,
                            onValueChange = { value: String ->
                                otpCode.value = value.filter { it.isDigit() }.take(6)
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

                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        // Six slots mirroring the entered code
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(dimen.spacingS, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Slot i mirrors character i of the code, and getOrNull leaves slots
                            // past the end blank. With code "123", slots 0 to 2 show digits with a
                            // blue border and slots 3 to 5 stay grey. The border order is:
                            // verified (green), then loading (grey), then filled (blue), then
                            // empty.
                            repeat(6) { index ->
                                val digit = otpCode.value.getOrNull(index)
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
                        // While the countdown is above zero the remaining seconds are shown. At
                        // zero or below, the resend link replaces it.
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
                            TextButton(
                                onClick = {
                                    scope.launch {
                                        // Clears the old messages and the typed code before
                                        // sending, so a stale code cannot be verified against the
                                        // new one.
                                        otpError.value = null
                                        otpSuccess.value = null
                                        otpCode.value = ""

                                        // The same otpPhone is resent to. The phone field stays
                                        // locked while isOtpSent is true.
                                        val result = AuthRepository.sendOtp(phone = otpPhone.value)

                                        result.fold(
                                            onSuccess = { response ->
                                                otpSuccess.value = response.message
                                                otpTimer.value = 120
                                                while (otpTimer.value > 0) {
                                                    delay(1000)
                                                    otpTimer.value--
                                                }
                                            },
                                            onFailure = { error ->
                                                otpError.value = "خطا در ارسال مجدد کد"
                                            }
                                        )
                                    }
                                },
                                enabled = !isOtpLoading.value
                            ) {
                                Text(
                                    text = "ارسال مجدد کد",
                                    color = primaryBlue,
                                    fontWeight = FontWeight.Bold,
                                    fontSize = dimen.fontS
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(dimen.spacingM))

                    Button(
                        onClick = {
                            scope.launch {
                                // Only the error is cleared. A success message from sending stays
                                // on screen while verifying.
                                otpError.value = null

                                val result = AuthRepository.verifyOtp(
                                    phone = otpPhone.value,
                                    code = otpCode.value
                                )

                                result.fold(
                                    onSuccess = { response ->
                                        if (response.success && response.token != null) {
                                            // Set before the callback. It turns every slot green,
                                            // disables this button and hides the back link below.
                                            // Unlike the password path, nothing is saved to
                                            // UserSession here.
                                            isOtpVerified.value = true
                                            onLoginSuccess()
                                        } else {
                                            // A non-empty server message is preferred, and the
                                            // fixed text is used only when the message is empty.
                                            otpError.value = if (response.message.isNotEmpty()) response.message else "کد تأیید اشتباه است"
                                        }
                                    },
                                    onFailure = { error ->
                                        otpError.value = when {
                                            error.message?.contains("network") == true ||
                                                    error.message?.contains("Unable to resolve") == true ->
                                                "خطای شبکه. لطفاً اتصال اینترنت را بررسی کنید"
                                            error.message?.contains("expired") == true ||
                                                    error.message?.contains("منقضی") == true ->
                                                "کد منقضی شده است. لطفاً درخواست کد جدید دهید"
                                            error.message?.contains("incorrect") == true ||
                                                    error.message?.contains("اشتباه") == true ->
                                                "کد تأیید اشتباه است"
                                            else ->
                                                "خطا در تأیید کد. لطفاً دوباره تلاش کنید"
                                        }
                                    }
                                )
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimen.buttonHeightL),
                        shape = RoundedCornerShape(dimen.cardCorner),
                        colors = ButtonDefaults.buttonColors(containerColor = successGreen),
                        enabled = otpCode.value.length == 6 && !isOtpLoading.value && !isOtpVerified.value
                    ) {
                        // isOtpLoading is only read in this class. Its value comes from the
                        // caller.
                        if (isOtpLoading.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(dimen.avatarM),
                                color = Color.White,
                                strokeWidth = dimen.borderThick
                            )
                            Spacer(modifier = Modifier.width(dimen.spacingS))
                            Text("در حال تأیید...", fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
                        } else {
                            Text("تأیید و ورود", fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
                        }
                    }
                } else {
                    // The enabled flag needs at least 10 digits, and the filter above caps the
                    // phone at 11. For example, "9123456789" (10 digits) enables the button, while
                    // "091234567" (9 digits) does not.
                    Button(
                        onClick = {
                            scope.launch {
                                otpError.value = null
                                otpSuccess.value = null

                                val result = AuthRepository.sendOtp(phone = otpPhone.value)

                                result.fold(
                                    onSuccess = { response ->
                                        if (response.success) {
                                            // Only a true success flag flips the screen to code
                                            // entry. With a false flag, the server message is
                                            // shown and the phone stays editable.
                                            isOtpSent.value = true
                                            otpSuccess.value = response.message
                                            // Counts down 120 seconds in this coroutine, as in the
                                            // resend path. The resend link appears only once the
                                            // countdown reaches zero.
                                            otpTimer.value = 120
                                            while (otpTimer.value > 0) {
                                                delay(1000)
                                                otpTimer.value--
                                            }
                                        } else {
                                            otpError.value = response.message
                                        }
                                    },
                                    onFailure = { error ->
                                        otpError.value = when {
                                            error.message?.contains("network") == true ||
                                                    error.message?.contains("Unable to resolve") == true ->
                                                "خطای شبکه. لطفاً اتصال اینترنت را بررسی کنید"
                                            else ->
                                                "خطا در ارسال کد. لطفاً دوباره تلاش کنید"
                                        }
                                    }
                                )
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimen.buttonHeightL),
                        shape = RoundedCornerShape(dimen.cardCorner),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                        enabled = otpPhone.value.isNotEmpty() && otpPhone.value.length >= 10 && !isOtpLoading.value
                    ) {
                        if (isOtpLoading.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(dimen.avatarM),
                                color = Color.White,
                                strokeWidth = dimen.borderThick
                            )
                        } else {
                            Text("ارسال کد تأیید", fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
                        }
                    }

                    Spacer(modifier = Modifier.height(dimen.spacingS))

                    Text(
                        text = "کد ۶ رقمی به شماره شما ارسال می\u200cشود",
                        color = textGray,
                        fontSize = dimen.fontS,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                }

                // Shown only between sending and verifying. It resets the send state and zeroes
                // the timer so the phone field becomes editable again. otpPhone is kept, so the
                // number can be corrected instead of retyped. A countdown already sleeping in
                // delay decrements once more to -1 and then exits. -1 still shows the resend link,
                // since only values above zero show the countdown.
                if (isOtpSent.value && !isOtpVerified.value) {
                    Spacer(modifier = Modifier.height(dimen.spacingS))

                    TextButton(
                        onClick = {
                            loginMode.value = 1
                            isOtpSent.value = false
                            otpCode.value = ""
                            otpError.value = null
                            otpSuccess.value = null
                            otpTimer.value = 0
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = "بازگشت به ورود با شماره موبایل",
                            color = textGray,
                            fontSize = dimen.fontS
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(dimen.spacingS))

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
                // Opens RegisterActivity from the passed context on top of this screen. This
                // screen's state is not reset by doing so.
                TextButton(
                    onClick = {
                        val intent = Intent(context, RegisterActivity::class.java)
                        context.startActivity(intent)
                    },
                    modifier = Modifier.height(dimen.buttonHeightS)
                ) {
                    Text(
                        text = "ثبت\u200cنام",
                        color = primaryBlue,
                        fontWeight = FontWeight.Bold,
                        fontSize = dimen.fontM,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimen.spacingXS))
        }
    }
}
