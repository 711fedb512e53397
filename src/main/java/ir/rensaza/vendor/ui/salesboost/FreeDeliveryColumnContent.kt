/*
 * Shows the free-delivery settings card and edits two caller-owned states: the threshold text and
 * the on/off flag. The switch, text field, notice and save button all read these states during
 * composition. The small handler classes write to them, so each change redraws the card.
 * Keystrokes pass through the digit filter into threshold, the switch goes through the toggle
 * handler, and save turns the text into a Long for onSave. The close icon and the cancel button
 * both call onDismiss.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.CardBorder
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.SuccessGreen
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray

// Card content of the free-delivery settings dialog.
internal class FreeDeliveryColumnContent(
    private val dimens: AdaptiveDimens,
    private val threshold: MutableState<String>,
    private val isActive: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val onSave: (Long) -> Unit
) {
    /**
     * This reads isActive.value and threshold.value while composing, so Compose redraws the whole
     * card when either state changes.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier.padding(dimens.spacingXL)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("تنظیم ارسال رایگان", color = TextBlack, fontSize = dimens.fontXL, fontWeight = FontWeight.Bold)
                // The close icon and the cancel button share onDismiss. Nothing here resets
                // threshold or isActive before it runs, so edits stay in the caller's states.
                IconButton(onClick = onDismiss, modifier = Modifier.size(dimens.iconXL)) {
                    DismissIconContent(dimens)
                }
            }

            Spacer(Modifier.height(dimens.spacingS))
            Text("سفارشات بالای این مبلغ، ارسال رایگان خواهند داشت", color = TextGray, fontSize = dimens.fontM)

            Spacer(Modifier.height(dimens.spacingXL))

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "فعال بودن ارسال رایگان", color = TextBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Medium
                )
                // A new toggle handler is built on each recomposition. Because it holds the same
                // state objects, its writes reach the caller's state directly.
                Switch(
                    checked = isActive.value,
                    onCheckedChange = FreeDeliveryToggleHandler(isActive, threshold),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = SuccessGreen,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color(0xFFDDDDDD)
                    )
                )
            }

            Spacer(Modifier.height(dimens.spacingM))

            // The field shows threshold.value as is, so a keystroke the filter rejects leaves the
            // text unchanged. When the switch is off the field is disabled but keeps its text, so
            // turning the switch back on shows the old amount unless it was exactly "0".
            OutlinedTextField(
                value = threshold.value,
                onValueChange = FreeDeliveryThresholdHandler(threshold, isActive),
                modifier = Modifier.fillMaxWidth(),
                enabled = isActive.value,
                textStyle = TextStyle(fontSize = dimens.fontM),
                label = { FreeDeliveryThresholdLabel(dimens) },
                placeholder = { FreeDeliveryThresholdPlaceholder(dimens) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = PrimaryBlue,
                    unfocusedBorderColor = CardBorder
                )
            )

            // The notice needs the switch on and a positive parsed amount. "" and "0" parse to 0,
            // and a digit string too long for Long gives null and then 0, so all three hide it.
            // "500000" shows it.
            if (isActive.value && (threshold.value.toLongOrNull() ?: 0L) > 0L) {
                Spacer(Modifier.height(dimens.spacingM))
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(dimens.cardCornerS),
                    color = SuccessGreen.copy(alpha = 0.1f)
                ) {
                    // The notice is passed the state object rather than its value, so the amount
                    // it quotes follows each keystroke.
                    FreeDeliveryNoticeContent(dimens, threshold)
                }
            }

            Spacer(Modifier.height(dimens.spacingXL))

            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM)) {
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f).height(dimens.buttonHeight),
                    shape = RoundedCornerShape(dimens.cardCorner)
                ) { FreeDeliveryCancelContent(dimens) }
                // Save is enabled when the switch is off, or when it is on with any non-empty
                // text. When the switch is on, "" cannot be saved, but "0" can.
                Button(
                    onClick = FreeDeliverySaveHandler(onSave, isActive, threshold),
                    modifier = Modifier.weight(1f).height(dimens.buttonHeight),
                    enabled = !isActive.value || threshold.value.isNotEmpty(),
                    shape = RoundedCornerShape(dimens.cardCorner),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
                ) { FreeDeliverySaveContent(dimens) }
            }
        }
    }

}

@Composable
private fun DismissIconContent(dimens: AdaptiveDimens) {
    Icon(Icons.Default.Close, contentDescription = "بستن", modifier = Modifier.size(dimens.iconM), tint = TextGray)
}

// Turning the switch on over a zero threshold empties the field, so the amount is typed afresh.
private class FreeDeliveryToggleHandler(
    private val isActive: MutableState<Boolean>,
    private val threshold: MutableState<String>
) : (Boolean) -> Unit {
    /**
     * The flag is written first. The field is cleared only when switching on over text that is
     * exactly "0". "00" is kept, and switching off never touches the text.
     */
    override fun invoke(checked: Boolean) {
        isActive.value = checked
        if (checked && threshold.value == "0") threshold.value = ""
    }
}

// Digits only: any other keystroke is dropped.
private class FreeDeliveryThresholdHandler(
    private val threshold: MutableState<String>,
    private val isActive: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(text: String) {
        // all() is true on an empty string, so clearing the field is accepted. Pasted text with
        // any non-digit, such as "5,000", is rejected as a whole, not stripped down to its digits.
        if (text.all { it.isDigit() }) threshold.value = text
    }
}

@Composable
private fun FreeDeliveryThresholdLabel(dimens: AdaptiveDimens) {
    Text("حداقل مبلغ سفارش (تومان)", fontSize = dimens.fontS)
}

@Composable
private fun FreeDeliveryThresholdPlaceholder(dimens: AdaptiveDimens) {
    Text("مثلاً 500000", color = TextGray, fontSize = dimens.fontM)
}

@Composable
private fun FreeDeliveryNoticeContent(dimens: AdaptiveDimens, threshold: MutableState<String>) {
    // The amount is inserted exactly as typed, with no grouping or formatting. "500000" appears as
    // those six digits.
    Text(
        "سفارش‌های بالای ${threshold.value} تومان ارسال رایگان خواهند داشت",
        modifier = Modifier.padding(dimens.spacingM),
        color = SuccessGreen,
        fontSize = dimens.fontS
    )
}

@Composable
private fun FreeDeliveryCancelContent(dimens: AdaptiveDimens) {
    Text("انصراف", fontSize = dimens.fontM)
}

// Switch off saves 0 (no free delivery); on saves the typed amount, or 0 when it is not a number.
private class FreeDeliverySaveHandler(
    private val onSave: (Long) -> Unit,
    private val isActive: MutableState<Boolean>,
    private val threshold: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // With the switch off and "500000", onSave gets 0. With it on and "500000", onSave gets
        // 500000. With it on and "0", or digits past the Long range, the fallback sends 0.
        if (!isActive.value) onSave(0L) else onSave(threshold.value.toLongOrNull() ?: 0L)
    }
}

@Composable
private fun FreeDeliverySaveContent(dimens: AdaptiveDimens) {
    // The text is white because the save button's container is PrimaryBlue.
    Text("ذخیره", color = Color.White, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
}
