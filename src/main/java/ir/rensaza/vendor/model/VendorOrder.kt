/*
 * Immutable record of one order: customer, items, prices, status and delivery details.
 */
package ir.rensaza.vendor.model

/**
 * Trailing fields have defaults, so constructors may omit them.
 */
data class VendorOrder(
    val id: String,
    val customerName: String,
    val customerPhone: String,
    val items: List<OrderItem>,
    val totalPrice: Long,
    val status: String,
    val date: String,
    val time: String,
    val address: String,
    val note: String = "",
    val discountCode: String = "",
    val deliveryPrice: Long = 0L,
    val isPickup: Boolean = false,
    val courierName: String = ""
)
