package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// Horizontal divider inset by the large spacing on both sides.
@Composable
private fun HorizontalDivider(dimens: AdaptiveDimens) {
    Divider(
        modifier = Modifier.padding(horizontal = dimens.spacingL),
        color = cardBorder
    )
}

// Label/value row: a fixed-width grey label followed by the value.
@Composable
private fun InfoRow(
    label: String,
    value: String,
    dimens: AdaptiveDimens
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimens.spacingS)
    ) {
        // Fixing the label to the image width keeps every value in stacked rows starting at the
        // same offset. A longer label wraps inside that width. The ": " is appended here, so
        // callers pass the bare label.
        Text(
            text = "$label: ",
            modifier = Modifier.width(dimens.imageL),
            color = textGray,
            fontSize = dimens.fontM
        )
        // The value gets the width left after the label, so long values wrap under themselves.
        Text(
            text = value,
            color = textBlack,
            fontSize = dimens.fontM,
            fontWeight = FontWeight.Medium
        )
    }
}
