/*
 * Describes a cart addition; quantity defaults to one, while size and notes are optional.
 */
package ir.rensaza.vendor.data.remote

data class AddToCartRequest(
    val productId: Int,
    val size: String? = null,
    val quantity: Int = 1,
    val notes: String? = null
)
