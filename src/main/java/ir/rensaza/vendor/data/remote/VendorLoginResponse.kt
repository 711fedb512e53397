/*
 * Holds a vendor login result: token, vendor id, name and open status, with role, username and
 * phone defaulted when omitted.
 */
package ir.rensaza.vendor.data.remote

data class VendorLoginResponse(
    val token: String,
    val vendorId: Int,
    val vendorName: String,
    val isOpen: Boolean,
    val role: String = "full",
    val username: String = "",
    val phone: String = "",
)
