package ir.rensaza.vendor.data.remote

/**
 * Callers omitting productId must pass the remaining fields by name.
 */
data class OrderItemDto(
    // productId is optional and defaults to null.
    val productId: Int? = null,
    val productName: String,
    val size: String?,
    val quantity: Int,
    val price: Long
)
