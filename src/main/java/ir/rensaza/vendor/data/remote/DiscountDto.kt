/*
 * Holds one discount code with its percent, amount limits, active flag, validity and creation date
 * strings, and its usage limit and count.
 */
package ir.rensaza.vendor.data.remote

data class DiscountDto(
    val id: Int,
    val code: String,
    val percent: Int,
    val maxAmount: Long?,
    val minOrderAmount: Long,
    val isActive: Boolean,
    val validUntil: String?,
    val usageLimit: Int,
    val usedCount: Int,
    val createdAt: String?,
)
