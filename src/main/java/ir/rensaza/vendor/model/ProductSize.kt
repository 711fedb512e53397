/*
 * A named size option with its own price, active by default.
 */
package ir.rensaza.vendor.model

data class ProductSize(
    val name: String,
    val price: Long,
    val isActive: Boolean = true
)
