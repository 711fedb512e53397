package ir.rensaza.vendor.data.remote

/** Body sent to create a new vendor user. */
data class CreateVendorUserRequest(
    val fullName: String,
    val phone: String,
    val password: String,
    val role: String,
)
