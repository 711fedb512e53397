/*
 * Carries the cart's items, item count and money totals; vendorId, deliveryPrice and
 * freeDeliveryThreshold have constructor defaults.
 */
package ir.rensaza.vendor.data.remote

data class CartResponse(
    val items: List<CartItemDto>,
    val totalItems: Int,
    val subtotal: Long,
    val discountAmount: Long,
    val totalPrice: Long,
    val vendorId: Int? = null,
    val deliveryPrice: Long = 15000,
    val freeDeliveryThreshold: Long = 0,
)
