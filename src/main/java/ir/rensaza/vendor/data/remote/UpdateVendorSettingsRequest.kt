/*
 * Every settings field is nullable and defaults to null, so it can be built with any subset named.
 */
package ir.rensaza.vendor.data.remote

data class UpdateVendorSettingsRequest(
    val logoBase64: String? = null,
    val isOpen: Boolean? = null,
    val deliveryPrice: Long? = null,
    val freeDeliveryThreshold: Long? = null,
    val workingHours: List<WorkingHourDto>? = null,
)
