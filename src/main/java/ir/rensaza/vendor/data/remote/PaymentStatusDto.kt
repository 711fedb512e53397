package ir.rensaza.vendor.data.remote

/**
 * Payment status DTO
 */
data class PaymentStatusDto(
    val orderId: Int,
    val status: String,
    val amount: Long,
    val refId: String?,
    val message: String?
)
