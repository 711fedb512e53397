/*
 * Carries one vendor order as plain values, with status strings, amounts, items, timing fields and
 * customer details, and holds no logic of its own.
 */
package ir.rensaza.vendor.data.remote

/**
 * Callers may omit the timing, emoji and customer fields, which default to null, and orderType,
 * which defaults to "delivery".
 */
data class VendorOrderDto(
    val id: Int,
    val userId: Int,
    val vendorId: Int,
    val vendorName: String?,
    val vendorEmoji: String? = null,
    val status: String,
    val totalAmount: Long,
    val discountAmount: Long,
    val finalAmount: Long,
    val deliveryPrice: Long,
    val address: String,
    val note: String?,
    val discountCode: String?,
    val paymentStatus: String,
    val items: List<OrderItemDto>,
    val createdAt: String?,
    val preparationTime: Int? = null,
    val confirmedAt: String? = null,
    val estimatedDeliveryAt: String? = null,
    val deliveredAt: String? = null,
    val remainingSeconds: Long? = null,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val orderType: String = "delivery"
)
