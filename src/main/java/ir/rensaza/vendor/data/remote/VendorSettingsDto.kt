package ir.rensaza.vendor.data.remote

// ====================================================
// مدل داده (DTO)
// ====================================================

data class VendorSettingsDto(
    val id: Int? = null,
    val vendorId: Int,
    val logoUrl: String? = null,
    val logoBase64: String? = null,
    val isOpen: Boolean = true,
    val deliveryPrice: Long = 15000,
    val freeDeliveryThreshold: Long = 200000,
    val workingHours: List<WorkingHourDto> = emptyList()
)
