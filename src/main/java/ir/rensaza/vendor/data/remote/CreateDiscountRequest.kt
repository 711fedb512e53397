package ir.rensaza.vendor.data.remote

// ── Discounts ─────────────────────────────────────────────────
data class CreateDiscountRequest(
    val code: String,
    val percent: Int,
    val maxAmount: Long? = null,
    val minOrderAmount: Long = 0,
    val validUntil: String? = null,
    val usageLimit: Int = 100,
)
