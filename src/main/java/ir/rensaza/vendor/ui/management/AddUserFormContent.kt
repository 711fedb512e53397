/*
 * Draws the add-user form: a centred title, full-name, phone and password fields, three role
 * options, and a cancel and submit row. Each input reads from a caller-owned MutableState and
 * writes edits straight back. The role options write the key they report into selectedRoleState.
 * Submit is enabled only while name, phone and password are all non-blank; the role is not part of
 * that check. On press it hands all four values to viewModel.addUser, clears the three text states
 * and sets the role to "full". Cancel runs a CloseAddUserAction built from the same view model.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.CardBorder
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.TextBlack

/**
 * The caller owns all four states, and this composable only reads and writes them. Their values
 * therefore outlive this content and are shared with whatever else holds the same states.
 */
@Composable
internal fun AddUserFormContent(
    dimen: AdaptiveDimens,
    fullNameState: MutableState<String>,
    phoneState: MutableState<String>,
    passwordState: MutableState<String>,
    selectedRoleState: MutableState<String>,
    viewModel: ManagementViewModel
) {
    // Start alignment puts the role heading and options on the leading edge, which is the right
    // edge in a right-to-left layout.
    Column(
        modifier = Modifier.padding(dimen.spacingXL),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // fillMaxWidth with TextAlign.Center centres the title even though the column aligns its
        // children to the start.
        Text(
            text = "افزودن کاربر جدید",
            modifier = Modifier.fillMaxWidth(),
            color = TextBlack, fontSize = dimen.fontL, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // spacingXL separates the title from the fields, while spacingM separates the fields from
        // each other.
        Spacer(modifier = Modifier.height(dimen.spacingXL))

        // Labels use dimen.fontSmall, while typed text and placeholders use fontM. The placeholder
        // shows only while the field is empty.
        OutlinedTextField(
            value = fullNameState.value, onValueChange = { fullNameState.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(fontSize = dimen.fontM),
            label = { Text("نام کامل", fontSize = dimen.fontSmall) },
            placeholder = { Text("نام و نام خانوادگی", fontSize = dimen.fontM) },
            shape = RoundedCornerShape(dimen.cardCorner),
            colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = PureWhite, unfocusedContainerColor = PureWhite, focusedBorderColor = PrimaryBlue, unfocusedBorderColor = CardBorder)
        )

        // Same spacingM gap as between the phone and password fields, so the three inputs are
        // evenly spaced.
        Spacer(Modifier.height(dimen.spacingM))

        // KeyboardType.Phone only picks the soft keyboard. Any text typed or pasted still reaches
        // phoneState unchanged.
        OutlinedTextField(
            value = phoneState.value, onValueChange = { phoneState.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(fontSize = dimen.fontM),
            label = { Text("شماره همراه", fontSize = dimen.fontSmall) },
            placeholder = { Text("مثلاً 09123456789", fontSize = dimen.fontM) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            shape = RoundedCornerShape(dimen.cardCorner),
            colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = PureWhite, unfocusedContainerColor = PureWhite, focusedBorderColor = PrimaryBlue, unfocusedBorderColor = CardBorder)
        )

        Spacer(Modifier.height(dimen.spacingM))

        // KeyboardType.Password only selects the soft keyboard. The text reaches passwordState as
        // typed and must be non-blank for submit to be enabled.
        OutlinedTextField(
            value = passwordState.value, onValueChange = { passwordState.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(fontSize = dimen.fontM),
            label = { Text("رمز ورود", fontSize = dimen.fontSmall) },
            placeholder = { Text("رمز عبور", fontSize = dimen.fontM) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            shape = RoundedCornerShape(dimen.cardCorner),
            colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = PureWhite, unfocusedContainerColor = PureWhite, focusedBorderColor = PrimaryBlue, unfocusedBorderColor = CardBorder)
        )

        // spacingL sets the role section apart from the text fields, a larger gap than the
        // spacingM between fields.
        Spacer(modifier = Modifier.height(dimen.spacingL))

        // Plain heading for the three role options below. It takes no input.
        Text("سطح دسترسی:", color = TextBlack, fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
        // The second argument is the role key that addUser receives. The reset value "full" in the
        // submit handler must stay equal to one of these keys, or no option shows as selected
        // after a submit.
        RoleRadioButton("مدیر (دسترسی کامل)", "full", selectedRoleState.value, dimen) { selectedRoleState.value = it }
        // Each option gets the current selectedRoleState.value to compare against. Its callback
        // writes whatever key it reports back into the shared state.
        RoleRadioButton("سفارش\u200cگیری (فقط سفارشات)", "orders_only", selectedRoleState.value, dimen) { selectedRoleState.value = it }
        // A new role needs another call here with its own key. The submit handler passes
        // selectedRoleState.value through unchanged.
        RoleRadioButton("سفارش و محصول", "orders_products", selectedRoleState.value, dimen) { selectedRoleState.value = it }

        // spacingXL before the buttons matches the gap under the title.
        Spacer(modifier = Modifier.height(dimen.spacingXL))

        // Both buttons have weight(1f), so they share the row width equally after the spacingM
        // gap. For a 320 dp row and an 8 dp gap, each button is 156 dp.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimen.spacingM), verticalAlignment = Alignment.Top) {
            // Cancel only hides the add-user form (CloseAddUserAction). The typed name, phone,
            // password and role stay in their states.
            TextButton(onClick = CloseAddUserAction(viewModel), modifier = Modifier.weight(1f)) {
                Text("انصراف", fontSize = dimen.fontM)
            }
            // The values are read and passed to addUser before the fields are cleared, so the call
            // gets what was typed. The form then resets at once, whatever addUser does with them,
            // and the role goes back to "full".
            Button(
                onClick = {
                    viewModel.addUser(fullNameState.value, phoneState.value, passwordState.value, selectedRoleState.value)
                    fullNameState.value = ""
                    phoneState.value = ""
                    passwordState.value = ""
                    selectedRoleState.value = "full"
                },
                modifier = Modifier
                    .weight(1f)
                    .height(dimen.buttonHeight),
                enabled = fullNameState.value.isNotBlank() && phoneState.value.isNotBlank() && passwordState.value.isNotBlank(),
                shape = RoundedCornerShape(dimen.cardCornerS),
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
            ) {
                // Bold at fontM. The cancel label uses the same size at normal weight.
                Text("ثبت", fontWeight = FontWeight.Bold, fontSize = dimen.fontM)
            }
        }
    }
}
