package ir.rensaza.vendor.data.remote

/**
 * Discount validation response
 */
data class DiscountValidationResponse(
    val isValid: Boolean,
    val percent: Int,
    val discountAmount: Long,
    val finalPrice: Long,
    val message: String?
)
