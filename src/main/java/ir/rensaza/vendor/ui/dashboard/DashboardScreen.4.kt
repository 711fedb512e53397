package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

// Tinted card with an icon, a title, a formatted price and an order count.
@Composable
private fun DeliveryTypeCard(icon: ImageVector, title: String, sales: Long, orders: Int, color: Color, dimens: AdaptiveDimens, modifier: Modifier = Modifier) {
    // One color drives the whole card: the fill at 8% alpha, the border at 30%, and the icon,
    // title and price at full strength.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(dimens.cardCornerS),
        color = color.copy(alpha = 0.08f),
        border = BorderStroke(dimens.borderThickness, color.copy(alpha = 0.3f))
    ) {
        Column(Modifier.padding(dimens.spacingL)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Null content description keeps screen readers from announcing the icon
                // separately, since the title text beside it already names the card.
                Icon(icon, null, Modifier.size(dimens.iconM), tint = color)
                Spacer(Modifier.width(dimens.spacingS))
                Text(title, color = color, fontSize = dimens.fontS, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(dimens.spacingM))
            Text(formatPrice(sales), color = color, fontSize = dimens.fontL, fontWeight = FontWeight.ExtraBold)
            // The count uses plain Int-to-string conversion, unlike the sales figure, which goes
            // through formatPrice.
            Text("$orders سفارش", color = textGray, fontSize = dimens.fontS)
        }
    }
}
