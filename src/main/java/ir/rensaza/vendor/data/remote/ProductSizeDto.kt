/*
 * Carries a product size's name, price, optional old price and active flag.
 */
package ir.rensaza.vendor.data.remote

data class ProductSizeDto(
    val id: Int?,
    val productId: Int,
    val name: String,
    val price: Long,
    val oldPrice: Long?,
    val isActive: Boolean
)
