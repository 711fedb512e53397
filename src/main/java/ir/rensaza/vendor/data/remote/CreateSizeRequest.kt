/*
 * One product size with its own price and optional old price, nested in CreateProductRequest.sizes
 * and active by default.
 */
package ir.rensaza.vendor.data.remote

data class CreateSizeRequest(
    val name: String,
    val price: Long,
    val oldPrice: Long? = null,
    val isActive: Boolean = true,
)
