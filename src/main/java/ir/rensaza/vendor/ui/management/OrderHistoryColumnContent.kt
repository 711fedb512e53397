/*
 * Draws the detail body of one order-history entry as a padded column of labelled rows: invoice
 * number, customer, date and time, a localized status and the total. When the order has items, an
 * itemized list follows. The dimension set supplies every padding and font size. The content is
 * called as a ColumnScope extension, so callers place it inside their own column.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.orders.formatPrice
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

class OrderHistoryColumnContent(private val dimen: AdaptiveDimens, private val order: OrderHistoryItem) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(modifier = Modifier.padding(dimen.spacingL), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            InfoRow("شماره فاکتور", order.orderId, dimen)
            InfoRow("مشتری", order.customerName, dimen)
            InfoRow("تاریخ", "${order.date} - ${order.time}", dimen)
            // Known status codes map to Persian labels, and any other value, such as "refunded",
            // is shown unchanged instead of being hidden.
            val statusText = when (order.status) {
                "pending" -> "در انتظار"
                "confirmed" -> "تأیید شده"
                "preparing" -> "در حال آماده‌سازی"
                "delivering" -> "در حال ارسال"
                "delivered" -> "تحویل شده"
                "cancelled" -> "لغو شده"
                else -> order.status
            }
            InfoRow("وضعیت", statusText, dimen)
            InfoRow("مبلغ کل", "${formatPrice(order.totalAmount)} تومان", dimen)
            // The spacer and heading appear only when there are items, so an empty list leaves no
            // heading without rows under it.
            if (order.items.isNotEmpty()) {
                Spacer(Modifier.height(dimen.spacingM))
                Text("اقلام سفارش:", color = textBlack, fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
                order.items.forEach { item ->
                    Row(Modifier.fillMaxWidth().padding(vertical = dimen.spacingS), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        Text("${item.name} × ${item.quantity}", color = textGray, fontSize = dimen.fontM)
                        // The line total is price times quantity, for example 25000 × 3 gives
                        // 75000, before formatting.
                        Text("${formatPrice(item.price * item.quantity)} تومان", color = primaryBlue, fontSize = dimen.fontM)
                    }
                }
            }
        }
    }
}
