package ir.rensaza.vendor.data.remote

/**
 * Free delivery threshold response
 */
data class FreeDeliveryResponse(
    val threshold: Long,
    val isActive: Boolean
)
