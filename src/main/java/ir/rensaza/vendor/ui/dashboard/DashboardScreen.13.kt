package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import java.text.NumberFormat
import java.util.Locale

/**
 * Same layout as SummaryRow, except the caller picks the value's colour.
 */
@Composable
private fun PerformanceRow(
    label: String,
    value: String,
    color: Color,
    dimens: AdaptiveDimens
) {
    // SpaceBetween pins the label left and value right; Top aligns their first lines if either
    // wraps.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = dimens.spacingM),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = label, color = textGray, fontSize = dimens.fontM)
        Text(
            text = value,
            color = color,
            fontSize = dimens.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
internal fun SummaryRow(label: String, value: String, dimens: AdaptiveDimens) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = dimens.spacingM),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = label, color = textGray, fontSize = dimens.fontM)
        Text(text = value, color = textBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
    }
}

// Non-positive prices are shown as the Persian digit zero.
internal fun formatPrice(price: Long): String {
    if (price <= 0) return "\u06f0"
    // Built per call because NumberFormat is not thread-safe; the fa-IR locale groups thousands
    // and uses Persian digits, so 1250000 reads like 1,250,000 in Persian script.
    return NumberFormat.getInstance(Locale("fa", "IR")).format(price)
}
