package ir.rensaza.vendor.data.remote

/**
 * OTP response model - Server response with expiry time
 */
data class OtpResponse(
    val message: String,
    val expiresIn: Int,
    val testCode: String? = null
)
