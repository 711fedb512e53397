/*
 * Describes a vendor user account, its role and whether it is active.
 */
package ir.rensaza.vendor.data.remote

data class VendorUserDto(
    val id: Int,
    val vendorId: Int,
    val username: String,
    val fullName: String,
    val phone: String,
    val role: String,
    val isActive: Boolean
)
