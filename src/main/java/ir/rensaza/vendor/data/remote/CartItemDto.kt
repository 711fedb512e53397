/*
 * One cart line with product, size, unit price and quantity, plus a supplied total that nothing
 * here derives from price and quantity.
 */
package ir.rensaza.vendor.data.remote

data class CartItemDto(
    val id: Int? = null,
    val productId: Int,
    val productName: String,
    val size: String?,
    val price: Long,
    val quantity: Int,
    val image: String?,
    val notes: String?,
    val totalPrice: Long,
    val vendorId: Int? = null,
    val vendorName: String? = null,
    val vendorEmoji: String? = null
)
