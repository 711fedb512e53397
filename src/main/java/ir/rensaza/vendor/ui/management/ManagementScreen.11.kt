package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.orders.formatPrice
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.ui.theme.warningOrange

private fun historySectionText(state: MutableState<String>): String {
    return state.value
}

private fun historySectionOrder(state: MutableState<OrderHistoryItem>): OrderHistoryItem {
    return state.value
}

// ──────────────────────────────────────────────────────────────────────────────
// Order History Card
// ──────────────────────────────────────────────────────────────────────────────

@Composable
private fun OrderHistoryCard(order: OrderHistoryItem, dimens: AdaptiveDimens, onClick: () -> Unit) {
    // Card elevation is zero so the only shadow is the one drawn by the modifier, using the same
    // rounded shape as the card. Clickable comes first, so the whole card area takes the tap.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .shadow(
                dimens.elevationS,
                RoundedCornerShape(dimens.cardCorner)
            ),
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = pureWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(modifier = Modifier.padding(dimens.spacingL)) {
            // شماره سفارش و وضعیت
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = order.orderId,
                    fontSize = dimens.fontM,
                    fontWeight = FontWeight.Bold,
                    color = primaryBlue
                )

                // The badge background is the text colour at 15% alpha. It must stay in step with
                // the text colour mapping below.
                Surface(
                    shape = RoundedCornerShape(dimens.cardCornerS / 2),
                    color = when (order.status) {
                        "delivered" -> successGreen.copy(alpha = 0.15f)
                        "cancelled" -> errorRed.copy(alpha = 0.15f)
                        else -> warningOrange.copy(alpha = 0.15f)
                    }
                ) {
                    // Unknown status values are shown as the raw string. Only "delivered" and
                    // "cancelled" get their own colours. "processing", "pending" and any other
                    // value share the orange style.
                    val statusText = when (order.status) {
                        "delivered" -> "تحویل شده"
                        "processing" -> "در حال پردازش"
                        "pending" -> "در انتظار"
                        "cancelled" -> "لغو شده"
                        else -> order.status
                    }
                    Text(
                        text = statusText,
                        modifier = Modifier.padding(horizontal = dimens.spacingS, vertical = dimens.spacingXXS),
                        color = when (order.status) {
                            "delivered" -> successGreen
                            "cancelled" -> errorRed
                            else -> warningOrange
                        },
                        fontSize = dimens.fontS,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimens.spacingS))

            // اطلاعات مشتری
            Text(
                text = "مشتری: ${order.customerName}",
                fontSize = dimens.fontM,
                color = textBlack
            )

            // مبلغ و تاریخ
            Text(
                text = "مبلغ: ${formatPrice(order.totalAmount)} تومان",
                fontSize = dimens.fontM,
                fontWeight = FontWeight.Bold,
                color = primaryBlue
            )

            // Date and time are shown as stored, with no formatting applied here.
            Text(
                text = "تاریخ: ${order.date} - ${order.time}",
                fontSize = dimens.fontS,
                color = textGray
            )

            // لیست اقلام
            if (order.items.isNotEmpty()) {
                // The spacer sits inside the check, so an order with no items leaves no empty gap.
                Spacer(modifier = Modifier.height(dimens.spacingS))
                // Each item becomes quantity, "x", then name, joined by the Arabic comma. For
                // example, (2, Pizza) and (1, Salad) give "2x Pizza، 1x Salad".
                val itemsText = order.items.joinToString("، ") { "${it.quantity}x ${it.dishName}" }
                // Long item lists are capped at two lines and end with an ellipsis, so card height
                // stays bounded.
                Text(
                    text = itemsText,
                    fontSize = dimens.fontS,
                    color = textGray,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
