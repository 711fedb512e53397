/*
 * Groups a vendor's shop settings: an optional Base64 logo, an open flag and weekly working hours.
 */
package ir.rensaza.vendor.ui.management

data class VendorSettingsInfo(
    val id: Int = 0,
    val vendorId: Int = 0,
    val logoBase64: String? = null,
    val isOpen: Boolean = true,
    val workingHours: List<WorkingHourInfo> = emptyList()
)
