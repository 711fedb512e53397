/*
 * Immutable record of one customer review of a named product and order; reply defaults to empty.
 */
package ir.rensaza.vendor.model

data class VendorReview(
    val id: String,
    val userName: String,
    val userInitial: String,
    val rating: Float,
    val comment: String,
    val date: String,
    val avatarColor: Long,
    val productName: String,
    val orderId: String,
    val reply: String = ""
)
