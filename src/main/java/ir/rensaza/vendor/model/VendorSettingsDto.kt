/*
 * Holds one vendor's settings: logo as a URL or Base64 text, open flag, and weekly working hours.
 */
package ir.rensaza.vendor.model

data class VendorSettingsDto(
    val id: Int,
    val vendorId: Int,
    val logoUrl: String? = null,
    val logoBase64: String? = null,
    val isOpen: Boolean = true,
    val workingHours: List<WorkingHourDto> = emptyList()
)
