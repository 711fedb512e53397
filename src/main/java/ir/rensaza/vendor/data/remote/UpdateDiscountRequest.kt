/*
 * Every discount field is nullable and defaults to null, so a caller can build it with any subset
 * named.
 */
package ir.rensaza.vendor.data.remote

data class UpdateDiscountRequest(
    val code: String? = null,
    val percent: Int? = null,
    val maxAmount: Long? = null,
    val minOrderAmount: Long? = null,
    val isActive: Boolean? = null,
    val validUntil: String? = null,
    val usageLimit: Int? = null
)
