package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// State accessors used by the kitchen progress panel.
private fun kitchenProgressPanelLongValue(state: MutableLongState): Long = state.longValue

private fun kitchenProgressPanelFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setKitchenProgressPanelFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Shows a gray label above its value, with an optional call button at the end of the row;
 * onCallClick does nothing by default.
 */
@Composable
private fun CustomerDetailRow(
    label: String, value: String, multiline: Boolean = false,
    showCallButton: Boolean = false, dimen: AdaptiveDimens,
    onCallClick: () -> Unit = {},
) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = dimen.spacingS),
        Arrangement.Start,
        if (multiline) Alignment.Top else Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all width the call button leaves, so a long value is
        // cut with an ellipsis instead of pushing the button out of the row.
        Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) {
            Text(label, color = textGray, fontSize = dimen.fontS, fontWeight = FontWeight.Medium)
            Text(
                value, color = textBlack, fontSize = dimen.fontM, fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis, maxLines = if (multiline) 3 else 1
            )
        }
        if (showCallButton) {
            val s = RoundedCornerShape(dimen.cardCornerS);
            val c = ButtonDefaults.buttonColors(
                containerColor = successGreen,
                contentColor = Color.White
            )
            Button(
                onClick = onCallClick,
                Modifier.height(dimen.buttonHeightS),
                shape = s, colors = c,
                contentPadding = PaddingValues(horizontal = dimen.spacingL)
            ) {
                // The icon has no content description because the text beside it already labels
                // the button.
                Icon(Icons.Default.Phone, null, Modifier.size(dimen.iconS), Color.White)
                Spacer(Modifier.width(dimen.spacingS))
                Text("تماس", color = Color.White, fontSize = dimen.fontS, fontWeight = FontWeight.Bold)
            }
        }
    }
}
