package ir.rensaza.vendor.ui.management

/** آیتم تاریخچهٔ سفارش */
data class OrderHistoryItem(
    val id: Int,
    val orderId: String,
    val customerName: String,
    val totalAmount: Long,
    val status: String,
    val date: String,
    val time: String,
    val items: List<OrderItemInfo> = emptyList()
)
