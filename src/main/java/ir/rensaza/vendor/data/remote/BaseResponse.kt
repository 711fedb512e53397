/*
 * Generic envelope pairing a success flag with an optional payload and message, both null when
 * omitted.
 */
package ir.rensaza.vendor.data.remote

data class BaseResponse<T>(
    val success: Boolean,
    val data: T? = null,
    val message: String? = null
)
