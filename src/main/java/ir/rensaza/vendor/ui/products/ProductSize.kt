/*
 * Describes one product size with its name, price, optional old price, active flag and optional
 * id.
 */
package ir.rensaza.vendor.ui.products

data class ProductSize(
    val name: String,
    val price: Long,
    val oldPrice: Long? = null,
    val isActive: Boolean = true,
    val id: Int? = null,
)
