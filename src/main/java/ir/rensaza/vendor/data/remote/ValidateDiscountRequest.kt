/*
 * Pairs a required discount code with a total price held as a Long.
 */
package ir.rensaza.vendor.data.remote

data class ValidateDiscountRequest(
    val code: String,
    val totalPrice: Long
)
