/*
 * Stored address record with its id and owner id; coordinates, label and creation time may each be
 * null.
 */
package ir.rensaza.vendor.data.remote

data class AddressDto(
    val id: Int,
    val userId: Int,
    val address: String,
    val latitude: Double?,
    val longitude: Double?,
    val label: String?,
    val isDefault: Boolean,
    val isActive: Boolean,
    val createdAt: String?
)
