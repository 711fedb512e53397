/*
 * Draws the add-courier form: a centred title, name and phone fields, and a row with a text button
 * and the add button. Each field reads its value from a caller-owned MutableState and writes every
 * edit straight back, so the caller sees the text as it is typed. The add button is enabled only
 * while both states hold non-blank text. Pressing it sends both values to viewModel.addCourier and
 * then empties both states. That empties the fields, which disables the button again until new
 * text is entered.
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
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack

/**
 * The caller owns both text states, so typed text outlives this composable and is shared with
 * other readers.
 */
@Composable
fun AddCourierFormContent(
    dimen: AdaptiveDimens,
    nameState: MutableState<String>,
    phoneState: MutableState<String>,
    viewModel: ManagementViewModel
) {
    // Children align to the start edge, so the fields and the button row line up with the padded
    // edge while the title centres itself.
    Column(modifier = Modifier.padding(dimen.spacingXL), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // fillMaxWidth together with TextAlign.Center centres the title across the column,
        // overriding the column's start alignment for this one line.
        Text("افزودن پیک جدید", modifier= Modifier.fillMaxWidth(), fontSize = dimen.fontL, fontWeight = FontWeight.Bold, color = textBlack, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(dimen.spacingL))
        // There is no trimming or length limit: every keystroke replaces nameState.value. A name
        // made only of spaces keeps the add button disabled, because isNotBlank rejects it.
        OutlinedTextField(
            value = nameState.value, onValueChange = { nameState.value = it }, label = { Text("نام و نام خانوادگی", fontSize = dimen.fontS) },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimen.cardCorner), colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = pureWhite, unfocusedContainerColor = pureWhite, focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder), textStyle = TextStyle(fontSize = dimen.fontM)
        )
        // The gaps differ by position: spacingM between the two fields, spacingL after the title
        // and spacingXL before the buttons.
        Spacer(modifier = Modifier.height(dimen.spacingM))
        // The phone keyboard type only changes the soft keyboard, and the placeholder is just a
        // hint, so any text can still reach phoneState.
        OutlinedTextField(
            value = phoneState.value, onValueChange = { phoneState.value = it }, label = { Text("شماره موبایل", fontSize = dimen.fontS) }, placeholder = { Text("09xxxxxxxxx", fontSize = dimen.fontS) },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimen.cardCorner), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = pureWhite, unfocusedContainerColor = pureWhite, focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder), textStyle = TextStyle(fontSize = dimen.fontM)
        )
        Spacer(modifier = Modifier.height(dimen.spacingXL))

        // Both buttons carry weight(1f), so they split the row evenly after the spacingM gap. With
        // a 300 dp row and an 8 dp gap, each button gets 146 dp.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimen.spacingM), verticalAlignment = Alignment.Top) {
            // Nothing stands behind this button: it runs the no-op EmptyManagementAction and leaves
            // both fields untouched.
            TextButton(onClick = EmptyManagementAction, modifier = Modifier.weight(1f)) { Text("ساخت رمز عددی جدید", color = primaryBlue, fontSize = dimen.fontS) }
            // addCourier gets the field text as typed, untrimmed; both fields are then cleared
            // without reading any result from it.
            Button(
                onClick = { viewModel.addCourier(nameState.value, phoneState.value); nameState.value=""; phoneState.value="" },
                enabled = nameState.value.isNotBlank() && phoneState.value.isNotBlank(), modifier = Modifier.weight(1f).height(dimen.buttonHeight), shape = RoundedCornerShape(dimen.cardCornerS), colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
            ) { Text("افزودن", fontWeight = FontWeight.Bold, fontSize = dimen.fontM) }
        }
    }
}
