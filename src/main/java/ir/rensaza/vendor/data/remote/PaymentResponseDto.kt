package ir.rensaza.vendor.data.remote

/**
 * Payment response DTO
 */
data class PaymentResponseDto(
    val success: Boolean,
    val paymentUrl: String?,
    val refId: String?,
    val message: String?
)
