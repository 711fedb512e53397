package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.SuccessGreen
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray

@Composable
private fun OrderCard(order: VendorOrder, dimens: AdaptiveDimens, onClick: () -> Unit) {
    // Status matching is exact and case-sensitive, so any value not listed here, including an
    // empty string, falls through to TextGray.
    val statusColor = when (order.status) {
        "pending" -> Color(0xFFFF9800)
        "confirmed" -> Color(0xFF2196F3)
        "preparing" -> Color(0xFF9C27B0)
        "delivering" -> Color(0xFF3F51B5)
        "delivered" -> Color(0xFF4CAF50)
        "cancelled" -> Color(0xFFF44336)
        else -> TextGray
    }
    // Unknown statuses show their raw value instead of a blank label, so a new backend status
    // still shows up on the card.
    val statusLabel = when (order.status) {
        "pending" -> "در انتظار"
        "confirmed" -> "تأیید شده"
        "preparing" -> "در حال آماده‌سازی"
        "delivering" -> "در حال ارسال"
        "delivered" -> "تحویل شده"
        "cancelled" -> "لغو شده"
        else -> order.status
    }
    // Only the exact value "dine_in" counts. Every other orderType, including empty, gets the
    // takeaway badge and no border.
    val isDineIn = order.orderType == "dine_in"

    // The shadow and the Card share the same corner radius so the shadow's outline matches the
    // card's rounded shape. The whole card, badges included, is the click target.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner))
            .clickable { onClick() },
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = if (isDineIn) {
            // A green border marks dine-in orders at a glance. Other orders get null, which draws
            // no border.
            BorderStroke(dimens.borderThickness, SuccessGreen.copy(alpha = 0.4f))
        } else null
    ) {
        Column(Modifier.padding(dimens.spacingL)) {
            // Order ID + Status + dine-in badge
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(order.orderId, fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = PrimaryBlue)
                // The order-type badge always comes before the status badge. Both are always
                // shown, whatever the status.
                Row(horizontalArrangement = Arrangement.spacedBy(dimens.spacingS)) {
                    if (isDineIn) {
                        // Badges use half the small card corner, giving tighter rounding than the
                        // card itself.
                        Surface(
                            shape = RoundedCornerShape(dimens.cardCornerS / 2),
                            color = Color(0xFFE8F5E9)
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = dimens.spacingS, vertical = dimens.spacingXS),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(dimens.spacingXS)
                            ) {
                                Icon(Icons.Default.TableBar, null, Modifier.size(dimens.iconXS), tint = SuccessGreen)
                                Text("حضور در رستوران", fontSize = dimens.fontS, color = SuccessGreen, fontWeight = FontWeight.Bold)
                            }
                        }
                    } else {
                        Surface(
                            shape = RoundedCornerShape(dimens.cardCornerS / 2),
                            color = PrimaryBlue.copy(alpha = 0.1f)
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = dimens.spacingS, vertical = dimens.spacingXS),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(dimens.spacingXS)
                            ) {
                                Icon(Icons.Default.Inventory2, null, Modifier.size(dimens.iconXS), tint = PrimaryBlue)
                                Text("بیرون‌بر", fontSize = dimens.fontS, color = PrimaryBlue, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                    Surface(
                        shape = RoundedCornerShape(dimens.cardCornerS / 2),
                        color = statusColor.copy(alpha = 0.15f)
                    ) {
                        Text(
                            statusLabel,
                            color = statusColor,
                            fontSize = dimens.fontS,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingXS)
                        )
                    }
                }
            }

            Spacer(Modifier.height(dimens.spacingM))

            // Customer info
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(
                    modifier = Modifier.size(dimens.avatarS),
                    shape = CircleShape,
                    color = PrimaryBlue.copy(alpha = 0.1f)
                ) {
                    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                        Icon(Icons.Default.Person, null, tint = PrimaryBlue, modifier = Modifier.size(dimens.iconS))
                    }
                }
                Spacer(Modifier.width(dimens.spacingM))
                // weight(1f) lets this column take the space left after the avatar. A long name is
                // then ellipsized instead of pushing the row wider.
                Column(Modifier.weight(1f)) {
                    Text(
                        order.customerName,
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The phone row is left out entirely when the phone is empty, so no icon
                    // appears without a number.
                    if (order.customerPhone.isNotEmpty()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Phone, null, Modifier.size(dimens.iconXS), tint = TextGray)
                            Spacer(Modifier.width(dimens.spacingXS))
                            Text(order.customerPhone, fontSize = dimens.fontS, color = TextGray, fontWeight = FontWeight.Medium)
                        }
                    }
                }
            }

            Spacer(Modifier.height(dimens.spacingM))

            // Items are joined with an Arabic comma. For example, items "A" with quantity 2 and
            // "B" with quantity 1 give "A x2، B x1". An empty list gives an empty string, but the
            // Text and the following spacer still render.
            val itemsText = order.items.joinToString("، ") { it.productName + " x" + it.quantity }
            // Long item lists are cut at two lines with an ellipsis, which keeps card heights
            // bounded.
            Text(
                itemsText,
                fontSize = dimens.fontS,
                color = TextGray,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(dimens.spacingM))

            // Footer
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    "${formatPrice(order.totalPrice)} تومان",
                    fontSize = dimens.fontL,
                    fontWeight = FontWeight.ExtraBold,
                    color = PrimaryBlue
                )
                Text("${order.date} - ${order.time}", fontSize = dimens.fontS, color = TextGray)
            }

            // Prep time badge for confirmed orders
            if (order.status == "confirmed" && order.preparationTime != null) {
                // The spacer sits inside the condition, so cards without the badge end at the
                // footer with no trailing gap.
                Spacer(Modifier.height(dimens.spacingM))
                Surface(
                    shape = RoundedCornerShape(dimens.cardCornerS / 2),
                    color = Color(0xFF2196F3).copy(alpha = 0.1f)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingS),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Default.Timer, null, Modifier.size(dimens.iconXS), tint = SuccessGreen)
                        Spacer(Modifier.width(dimens.spacingXS))
                        Text("زمان آماده‌سازی: ${order.preparationTime} دقیقه", fontSize = dimens.fontS, color = SuccessGreen, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
