/*
 * Carries a phone number and the one-time code entered for it.
 */
package ir.rensaza.vendor.data.remote

data class VerifyOtpRequest(
    val phone: String,
    val code: String
)
