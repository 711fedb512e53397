package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.primaryBlueLight
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack

// Change-password section: current, new and confirmation password fields,
// validation messages and a submit button.
@Composable
private fun ChangePasswordSection(model: ManagementViewModel, dimens: AdaptiveDimens, onBack: () -> Unit) {
    // isLoading from this state drives both the button's enabled flag and its spinner.
    val uiState by model.uiState.collectAsState()
    // These values live only while this composable stays in the composition. Plain remember does
    // not keep them across activity recreation, so typed passwords are lost then.
    var oldPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // Null means no error. Only the submit handler sets or clears this value, so a message stays
    // visible while the user edits the fields until the next submit.
    var passwordError by remember { mutableStateOf<String?>(null) }
    // Each field has its own visibility flag, so revealing one password leaves the others masked.
    var showOldPassword by remember { mutableStateOf(false) }
    var showNewPassword by remember { mutableStateOf(false) }
    var showConfirmPassword by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().background(pureWhite)) {
        Surface(color = pureWhite, shadowElevation = dimens.elevationS) {
            Row(
                Modifier.fillMaxWidth().padding(dimens.spacingL),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.Default.ArrowBack, null, Modifier.size(dimens.iconM), tint = textBlack)
                }
                Text("تغییر رمز عبور", color = textBlack, fontSize = dimens.fontL, fontWeight = FontWeight.Bold)
            }
        }

        Column(
            Modifier.fillMaxSize().padding(dimens.spacingXL),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OutlinedTextField(
                value = oldPassword,
                onValueChange = { oldPassword = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontSize = dimens.fontM),
                label = { Text("رمز فعلی", fontSize = dimens.fontS) },
                trailingIcon = {
                    IconButton(onClick = { showOldPassword = !showOldPassword }) {
                        // The icon shows the action a tap will take. When the text is visible it
                        // offers VisibilityOff, and when it is masked it offers Visibility.
                        val icon = if (showOldPassword) Icons.Default.VisibilityOff else Icons.Default.Visibility
                        Icon(icon, null, Modifier.size(dimens.iconM), tint = textBlack)
                    }
                },
                visualTransformation = if (showOldPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder),
                shape = RoundedCornerShape(dimens.cardCorner)
            )

            Spacer(Modifier.height(dimens.spacingM))

            OutlinedTextField(
                value = newPassword,
                onValueChange = { newPassword = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontSize = dimens.fontM),
                label = { Text("رمز جدید", fontSize = dimens.fontS) },
                trailingIcon = {
                    IconButton(onClick = { showNewPassword = !showNewPassword }) {
                        val icon = if (showNewPassword) Icons.Default.VisibilityOff else Icons.Default.Visibility
                        Icon(icon, null, Modifier.size(dimens.iconM), tint = textBlack)
                    }
                },
                visualTransformation = if (showNewPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder),
                shape = RoundedCornerShape(dimens.cardCorner)
            )

            Spacer(Modifier.height(dimens.spacingM))

            // passwordError is always shown under this confirmation field, even when it concerns
            // the current or new password.
            OutlinedTextField(
                value = confirmPassword,
                onValueChange = { confirmPassword = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontSize = dimens.fontM),
                label = { Text("تکرار رمز", fontSize = dimens.fontS) },
                trailingIcon = {
                    IconButton(onClick = { showConfirmPassword = !showConfirmPassword }) {
                        val icon = if (showConfirmPassword) Icons.Default.VisibilityOff else Icons.Default.Visibility
                        Icon(icon, null, Modifier.size(dimens.iconM), tint = textBlack)
                    }
                },
                supportingText = {
                    if (passwordError != null) Text(passwordError!!, color = errorRed, fontSize = dimens.fontXS)
                },
                isError = passwordError != null,
                visualTransformation = if (showConfirmPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder),
                shape = RoundedCornerShape(dimens.cardCorner)
            )

            Spacer(Modifier.height(dimens.spacingXL))

            // On submit the old message is cleared, then the checks run in order (current password
            // present, new one at least 4 characters, confirmation equal) and stop at the first
            // failure, so only one message shows at a time. The fields are emptied right after
            // changePassword is called, before any result from the model.
            Button(
                onClick = {
                    passwordError = null
                    if (oldPassword.isEmpty()) { passwordError = "رمز فعلی را وارد کنید"; return@Button }
                    if (newPassword.length < 4) { passwordError = "رمز عبور باید حداقل ۴ کاراکتر باشد"; return@Button }
                    if (newPassword != confirmPassword) { passwordError = "رمزهای جدید مطابقت ندارند"; return@Button }
                    model.changePassword(oldPassword, newPassword)
                    oldPassword = ""; newPassword = ""; confirmPassword = ""
                },
                modifier = Modifier.fillMaxWidth().height(dimens.buttonHeight),
                enabled = oldPassword.isNotBlank() && newPassword.isNotBlank() && confirmPassword.isNotBlank() && !uiState.isLoading,
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
            ) {
                // While the model reports loading, the spinner replaces the label and the button
                // is disabled, so a second submit cannot start until the first finishes.
                if (uiState.isLoading) {
                    CircularProgressIndicator(Modifier.size(dimens.iconM), color = pureWhite)
                } else {
                    Icon(Icons.Default.Lock, null, Modifier.size(dimens.iconM), tint = pureWhite)
                    Spacer(Modifier.width(dimens.spacingM))
                    Text("تغییر رمز عبور", color = pureWhite, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
                }
            }

            Spacer(Modifier.height(dimens.spacingM))

            Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimens.cardCornerS), color = primaryBlueLight) {
                Row(Modifier.padding(dimens.spacingL), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Info, null, Modifier.size(dimens.iconS), tint = primaryBlue)
                    Spacer(Modifier.width(dimens.spacingM))
                    // This hint repeats the 4-character rule checked in the submit handler; change
                    // both together.
                    Text("رمز عبور باید حداقل ۴ کاراکتر باشد", color = primaryBlue, fontSize = dimens.fontS)
                }
            }
        }
    }
}
