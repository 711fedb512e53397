/*
 * Carries a rating and comment for a vendor or product; both IDs are nullable.
 */
package ir.rensaza.vendor.data.remote

data class SubmitReviewRequest(
    val vendorId: Int?,
    val productId: Int?,
    val rating: Int,
    val comment: String
)
