/*
 * Wraps a status as a plain string; nothing here limits which values are allowed.
 */
package ir.rensaza.vendor.data.remote

data class UpdateOrderStatusRequest(
    val status: String
)
