package ir.rensaza.vendor.ui.management

/** آیتم هر سفارش */
data class OrderItemInfo(
    val name: String,
    val quantity: Int,
    val price: Long,
    val size: String = ""
)
