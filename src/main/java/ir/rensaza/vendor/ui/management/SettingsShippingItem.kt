/*
 * Renders the shipping-settings card as a lazy-list item: a delivery-cost field, a
 * free-delivery-threshold field, a green notice while the threshold is positive, and save and
 * reset buttons. Both fields read and write MutableState objects owned by the caller. The same two
 * states go, with the view model, to the save and reset actions, so those actions see exactly what
 * was typed. Each recomposition re-reads the states, so the notice and the save button's enabled
 * flag follow every keystroke.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import kotlin.text.toLongOrNull

/**
 * Holds no text of its own. The field values live in the passed-in states and last as long as the
 * caller keeps them.
 */
class SettingsShippingItem(
    private val dimen: AdaptiveDimens,
    private val deliveryPrice: MutableState<String>,
    private val freeDeliveryThreshold: MutableState<String>,
    private val viewModel: ManagementViewModel
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        SettingsCard(title = "تنظیمات ارسال", subtitle = "هزینه ارسال و آستانه ارسال رایگان", dimen = dimen) {
            // The delivery cost is kept as raw text. KeyboardType.Number only requests a numeric
            // keyboard and does not reject other characters, so the state can hold any string.
            OutlinedTextField(
                value = deliveryPrice.value,
                onValueChange = { deliveryPrice.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontSize = dimen.fontM),
                label = { DeliveryCostLabelText(dimen)() },
                placeholder = { DeliveryCostPlaceholderText(dimen)() },
                leadingIcon = { LocalShippingIcon(dimen)() },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape = RoundedCornerShape(dimen.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite, unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder
                )
            )

            Spacer(modifier = Modifier.height(dimen.spacingM))

            // Styled like the cost field. Its text feeds both the notice check below and the save
            // action.
            OutlinedTextField(
                value = freeDeliveryThreshold.value,
                onValueChange = { freeDeliveryThreshold.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontSize = dimen.fontM),
                label = { FreeDeliveryLabelText(dimen)() },
                placeholder = { FreeDeliveryPlaceholderText(dimen)() },
                leadingIcon = { freeDeliveryIcon(dimen) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape = RoundedCornerShape(dimen.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite, unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder
                )
            )

            // Free delivery notice
            val freeThreshold = freeDeliveryThreshold.value.toLongOrNull() ?: 0L
            // Text that does not parse as a Long counts as 0. "500000" shows the notice with
            // 500000, while "", "abc", "-5" and values beyond Long's range all hide it.
            if (freeThreshold > 0) {
                Spacer(modifier = Modifier.height(dimen.spacingM))
                // The notice sits on a GreenLight surface with the smaller corner radius, which
                // sets it apart from the fields above.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(dimen.cardCornerS),
                    color = GreenLight
                ) { freeDeliveryNotice(dimen, freeThreshold) }
            }

            Spacer(modifier = Modifier.height(dimen.spacingL))

            // Action buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimen.spacingM),
                verticalAlignment = Alignment.Top
            ) {
                // Save is disabled only while the cost field is blank or whitespace; the threshold
                // may be empty. With weights 1 and 0.6, this button takes 1/1.6 (62.5%) of the
                // width left after spacing, and the reset button takes the rest.
                Button(
                    onClick = SaveVendorSettingsAction(viewModel, deliveryPrice, freeDeliveryThreshold),
                    modifier = Modifier.weight(1f).height(dimen.buttonHeightS),
                    enabled = deliveryPrice.value.isNotBlank(),
                    shape = RoundedCornerShape(dimen.cardCornerS),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
                ) { with(SaveButtonContent(dimen)) { invoke() } }

                // Always enabled. The reset work is delegated to ResetDeliverySettingsAction,
                // which receives the view model and both field states.
                Button(
                    onClick = ResetDeliverySettingsAction(viewModel, deliveryPrice, freeDeliveryThreshold),
                    modifier = Modifier.weight(0.6f).height(dimen.buttonHeightS),
                    shape = RoundedCornerShape(dimen.cardCornerS),
                    colors = ButtonDefaults.buttonColors(containerColor = SurfaceGray)
                ) { with(DefaultLabelContent(dimen)) { invoke() } }
            }
        }
    }
}

// Leading icon of the free-delivery threshold field.
@Composable
private fun freeDeliveryIcon(dimen: AdaptiveDimens) {
    Icon(Icons.Default.CardGiftcard, null, Modifier.size(dimen.iconM), tint = successGreen)
}

// Shown under the fields while the threshold is positive: orders from that amount ship free.
@Composable
private fun freeDeliveryNotice(dimen: AdaptiveDimens, freeThreshold: Long) {
    // The parsed threshold, not the raw field text, is passed through formatPrice and inserted
    // into the message.
    Text(
        "ارسال رایگان برای سفارش‌های بالای ${formatPrice(freeThreshold)} تومان",
        modifier = Modifier.padding(dimen.spacingM),
        color = successGreen,
        fontSize = dimen.fontS
    )
}
