/*
 * Every field is nullable and defaults to null, so an instance can be built with only some fields
 * set.
 */
package ir.rensaza.vendor.data.remote

data class UpdateAddressRequest(
    val address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val label: String? = null,
    val isDefault: Boolean? = null,
    val isActive: Boolean? = null
)
