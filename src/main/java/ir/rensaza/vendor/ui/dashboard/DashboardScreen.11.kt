package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.ErrorRed
import ir.rensaza.vendor.ui.theme.SuccessGreen
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray

// Draws one transaction entry: its avatar, title, date, optional tracking code and amount.
@Composable
private fun TransactionRow(title: String, date: String, amount: String, isDeposit: Boolean, trackingCode: String = "", dimens: AdaptiveDimens) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingM),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The background is the same green or red as the icon and amount, at 10% alpha, so all
        // three always agree on deposit versus withdrawal.
        Surface(
            modifier = Modifier.size(dimens.avatarS),
            shape = RoundedCornerShape(dimens.cardCornerS),
            color = if (isDeposit) SuccessGreen.copy(alpha = 0.1f) else ErrorRed.copy(alpha = 0.1f)
        ) {
            Box(contentAlignment = Alignment.Center) { Icon(if (isDeposit) Icons.Default.Add else Icons.Default.Remove, null, Modifier.size(dimens.iconS), tint = if (isDeposit) SuccessGreen else ErrorRed) }
        }
        Spacer(Modifier.width(dimens.spacingM))
        // The weight makes this column take all width left over, which pushes the amount to the
        // far end of the row however short the title is.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = TextBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            Text(text = date, color = TextGray, fontSize = dimens.fontS)
            // An empty trackingCode, which is the default, drops this line entirely, so rows
            // without a code are two lines tall instead of three.
            if (trackingCode.isNotEmpty()) {
                val persianLabel = "\u06A9\u062F \u067E\u06CC\u06AF\u06CC\u0631\u06CC" // "کد پیگیری"
                Text(
                    text = "$persianLabel: $trackingCode", 
                    color = TextGray, 
                    fontSize = dimens.fontXS
                )
            }
        }
        // The amount is shown exactly as passed in; no number formatting or sign is added here.
        Text(
            text = amount,
            color = if (isDeposit) SuccessGreen else ErrorRed,
            fontSize = dimens.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}
