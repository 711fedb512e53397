/*
 * Renders a form for a new discount code inside the caller's column, using four MutableState
 * holders that the caller owns and that this function reads and writes directly. Every keystroke
 * is stored straight into the matching state, so the caller's recomposition shows it. The cancel
 * button clears the fields and hides the form. The add button parses the numbers, calls
 * onAddDiscount, then clears the fields and hides the form. This function only ever sets
 * showAddForm to false and never reads it.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack

/**
 * Card content of the discount dialog: a form for adding a new discount code.
 *
 * @param dimens Adaptive dimensions
 * @param onAddDiscount Callback when a discount is added with (code, percentage, maxAmount)
 */
@Composable
internal fun ColumnScope.DiscountDialogColumnContent(
    dimens: AdaptiveDimens,
    code: MutableState<String>,
    percent: MutableState<String>,
    maxAmount: MutableState<String>,
    showAddForm: MutableState<Boolean>,
    onAddDiscount: (String, Int, Long?) -> Unit
) {
    // One padding of spacingL surrounds the heading, the fields and the buttons, which stack from
    // top to bottom.
    Column(modifier = Modifier.padding(dimens.spacingL)) {
        // The heading uses the large theme font in bold black, above the inputs, which all use
        // fontM.
        Text(
            text = "\u0627\u0641\u0632\u0648\u062f\u0646 \u062a\u062e\u0641\u06cc\u0641 \u062c\u062f\u06cc\u062f",
            color = textBlack,
            fontSize = dimens.fontL,
            fontWeight = FontWeight.Bold
        )
        // Each section in the form is separated by the same spacingM gap.
        Spacer(modifier = Modifier.height(dimens.spacingM))

        // The code field has no keyboard type and no filter, so spaces and any other characters
        // are stored exactly as typed. The label and the placeholder show the same text.
        OutlinedTextField(
            value = code.value,
            onValueChange = { code.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(fontSize = dimens.fontM),
            label = { Text("\u06a9\u062f \u062a\u062e\u0641\u06cc\u0641", fontSize = dimens.fontM) },
            placeholder = { Text("\u06a9\u062f \u062a\u062e\u0641\u06cc\u0641", fontSize = dimens.fontM) },
            singleLine = true,
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder
            )
        )
        // This gap separates the code field from the row of numeric fields.
        Spacer(modifier = Modifier.height(dimens.spacingM))

        // Both numeric fields use weight(1f), so they split the width left after the spacedBy gap
        // equally.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacingM)
        ) {
            // KeyboardType.Number only requests a numeric keyboard and does not filter input.
            // Pasted or trailing-space text such as "5 " still reaches percent.value, and
            // toIntOrNull rejects it on add. No range is checked, so "-5" or "150" parse and are
            // passed on.
            OutlinedTextField(
                value = percent.value,
                onValueChange = { percent.value = it },
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(fontSize = dimens.fontM),
                label = { Text("\u062f\u0631\u0635\u062f", fontSize = dimens.fontM) },
                placeholder = { Text("\u062f\u0631\u0635\u062f", fontSize = dimens.fontM) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                )
            )
            // This value is parsed with toLongOrNull, so both empty text and text that does not
            // parse reach onAddDiscount as null. For example, "5,000" is passed as null and is not
            // rejected.
            OutlinedTextField(
                value = maxAmount.value,
                onValueChange = { maxAmount.value = it },
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(fontSize = dimens.fontM),
                label = { Text("\u0633\u0642\u0641 \u0645\u0628\u0644\u063a", fontSize = dimens.fontM) },
                placeholder = { Text("\u0633\u0642\u0641 \u0645\u0628\u0644\u063a", fontSize = dimens.fontM) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                )
            )
        }
        // This gap separates the inputs from the action buttons.
        Spacer(modifier = Modifier.height(dimens.spacingM))

        // The two buttons split the row equally, and both have the small button height and the
        // smaller corner radius.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacingM)
        ) {
            // Cancel is always enabled and never calls onAddDiscount. Because the caller owns the
            // state, clearing the fields here means the form starts empty when it is shown again.
            OutlinedButton(
                onClick = {
                    showAddForm.value = false
                    code.value = ""
                    percent.value = ""
                    maxAmount.value = ""
                },
                modifier = Modifier
                    .weight(1f)
                    .height(dimens.buttonHeightS),
                shape = RoundedCornerShape(dimens.cardCornerS)
            ) {
                // The cancel label uses the same fontM size as the inputs.
                Text("\u0627\u0646\u0635\u0631\u0627\u0641", fontSize = dimens.fontM)
            }
            // The callback runs before the fields are cleared, so it receives the typed values.
            // A percent that is not a whole number or does not fit the type ("12.5", "abc" or an
            // Int-overflowing value) adds nothing and keeps the form open as typed. An empty max
            // amount is passed as null. The code string is passed as typed, untrimmed.
            Button(
                onClick = {
                    val percentValue = percent.value.toIntOrNull() ?: return@Button
                    val maxAmountValue = maxAmount.value.toLongOrNull()
                    onAddDiscount(code.value, percentValue, maxAmountValue)
                    code.value = ""
                    percent.value = ""
                    maxAmount.value = ""
                    showAddForm.value = false
                },
                modifier = Modifier
                    .weight(1f)
                    .height(dimens.buttonHeightS),
                // Code and percentage are required; max amount is optional
                enabled = code.value.isNotBlank() && percent.value.isNotBlank(),
                shape = RoundedCornerShape(dimens.cardCornerS),
                colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
            ) {
                // With percent "20" and max amount "50000", a click calls onAddDiscount(code, 20,
                // 50000L) and then empties all three fields.
                Text("\u0627\u0641\u0632\u0648\u062f\u0646", fontSize = dimens.fontM)
            }
        }
    }
}
