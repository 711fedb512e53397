/*
 * Vendor settings request whose logo, open flag and working hours all default to null.
 */
package ir.rensaza.vendor.model

data class UpdateVendorSettingsRequest(
    val logoBase64: String? = null,
    val isOpen: Boolean? = null,
    val workingHours: List<WorkingHourDto>? = null
)
