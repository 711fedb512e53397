package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import java.text.NumberFormat
import java.util.Locale

// Row with an icon, a label and a value; a total row is tinted and drawn larger.
@Composable
private fun InfoRow(
    icon: ImageVector,
    label: String,
    value: String,
    dimens: AdaptiveDimens,
    highlight: Boolean = false,
    isTotal: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isTotal) primaryBlue.copy(0.06f) else Color.Transparent,
                RoundedCornerShape(dimens.cardCornerS)
            )
            .padding(horizontal = dimens.spacingM, vertical = if (isTotal) dimens.spacingL else dimens.spacingM),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description marks the icon as decorative; the label carries its
        // meaning.
        Icon(icon, null, Modifier.size(dimens.iconM), tint = if (isTotal) primaryBlue else textGray)
        Spacer(Modifier.width(dimens.spacingM))
        // The weight(1f) column takes all the leftover width, which pushes the value text to the
        // end of the row.
        Column(Modifier.weight(1f)) {
            // highlight styles only the label, independently of isTotal.
            Text(label, color = if (highlight) primaryBlue else textGray, fontSize = dimens.fontS,
                fontWeight = if (highlight) FontWeight.Bold else FontWeight.Medium)
        }
        Text(value, color = if (isTotal) primaryBlue else textBlack,
            fontSize = if (isTotal) dimens.fontL else dimens.fontM,
            fontWeight = if (isTotal) FontWeight.ExtraBold else FontWeight.Medium)
    }
}

/**
 * Builds a general number format for the fa-IR locale, not a currency format, so no currency
 * symbol is added. Digits and grouping follow that locale. A new formatter per call means no
 * NumberFormat instance is shared between threads.
 */
fun formatPrice(price: Long): String =
    NumberFormat.getInstance(Locale("fa", "IR")).format(price)
