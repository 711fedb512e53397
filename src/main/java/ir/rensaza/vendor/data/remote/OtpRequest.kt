package ir.rensaza.vendor.data.remote

/**
 * OTP request model
 */
data class OtpRequest(
    val phone: String
)
