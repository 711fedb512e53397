package ir.rensaza.vendor.ui.orders

import ir.rensaza.vendor.model.OrderItem

/** مدل سفارش برای پنل وندور */
data class VendorOrder(
    val id: Int = 0,
    val orderId: String = "",
    val userId: Int = 0,
    val customerName: String = "مشتری",
    val customerPhone: String = "",
    val items: List<OrderItem> = emptyList(),
    val totalPrice: Long = 0L,
    val discountAmount: Long = 0L,
    val status: String = "pending",
    val date: String = "",
    val time: String = "",
    val address: String = "",
    val note: String = "",
    val discountCode: String = "",
    val deliveryPrice: Long = 0L,
    val isPickup: Boolean = false,
    val isFreeDelivery: Boolean = false,
    val courierName: String? = null,
    val preparationTime: String? = null,
    val vendorName: String? = null,
    val estimatedDeliveryAt: String? = null,
    val remainingSeconds: Long? = null,
    val orderType: String = "delivery"
)
