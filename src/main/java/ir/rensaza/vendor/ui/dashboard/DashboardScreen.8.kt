package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

/*
 * One comparison entry: an icon avatar, a title with an order count, and a formatted price.
 */
@Composable
private fun ComparisonRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    title: String,
    sales: Long,
    orders: Int,
    color: androidx.compose.ui.graphics.Color,
    dimens: ir.rensaza.vendor.ui.theme.AdaptiveDimens
) {
    // Background is applied before padding, so the faint tint and rounded corners cover the padded
    // area too; swapping the two would shrink the tint to the content only.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(color = color.copy(alpha = 0.06f), shape = RoundedCornerShape(dimens.cardCornerS))
            .padding(dimens.spacingL),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar uses a stronger 0.15 alpha of the same color than the row's 0.06, so the
            // circle stays visible on top of the tinted row.
            Surface(modifier = Modifier.size(dimens.avatarS), shape = CircleShape, color = color.copy(alpha = 0.15f)) {
                Box(contentAlignment = Alignment.Center) {
                    // The icon has no content description because the title next to it carries the
                    // meaning.
                    Icon(imageVector = icon, contentDescription = null, tint = color, modifier = Modifier.size(dimens.iconS))
                }
            }
            Spacer(Modifier.width(dimens.spacingM))
            Column {
                Text(title, fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = textBlack)
                Text("$orders سفارش", fontSize = dimens.fontS, color = textGray)
            }
        }
        // SpaceBetween pushes the price to the opposite edge from the icon-and-title group.
        Text("${formatPrice(sales)} تومان", fontSize = dimens.fontM, fontWeight = FontWeight.ExtraBold, color = color)
    }
}
