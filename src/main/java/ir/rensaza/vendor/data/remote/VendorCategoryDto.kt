package ir.rensaza.vendor.data.remote

// ── Vendor Category ───────────────────────────────────────────────────────────

data class VendorCategoryDto(
    val id: Int = 0,
    val vendorId: Int = 0,
    val name: String,
    val emoji: String = "",
    val isCustom: Boolean = true
)
