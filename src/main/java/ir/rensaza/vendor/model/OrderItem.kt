/*
 * One order line with name, quantity and price; size defaults to an empty string.
 */
package ir.rensaza.vendor.model

data class OrderItem(
    val name: String,
    val quantity: Int,
    val price: Long,
    val size: String = ""
)
