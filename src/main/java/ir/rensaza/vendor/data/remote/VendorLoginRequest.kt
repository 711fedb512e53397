package ir.rensaza.vendor.data.remote

/**
 * Password login: the phone without its leading 0.
 */
data class VendorLoginRequest(
    val phone: String,
    val password: String
)
