/*
 * Carries only the discount code string to be applied.
 */
package ir.rensaza.vendor.data.remote

data class ApplyDiscountRequest(
    val code: String
)
