package ir.rensaza.vendor.data.remote

/**
 * Payment request DTO
 */
data class PaymentRequestDto(
    val orderId: Int,
    val amount: Long,
    val callbackUrl: String? = null
)
