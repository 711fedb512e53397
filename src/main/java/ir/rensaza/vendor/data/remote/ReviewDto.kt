/*
 * Carries a review's rating, comment, optional reply and approval flag, with nullable vendor,
 * product, user-name and timestamp fields.
 */
package ir.rensaza.vendor.data.remote

data class ReviewDto(
    val id: Int,
    val userId: Int,
    val userName: String?,
    val vendorId: Int?,
    val vendorName: String?,
    val productId: Int?,
    val productName: String?,
    val rating: Int,
    val comment: String,
    val reply: String?,
    val isApproved: Boolean,
    val createdAt: String?
)
