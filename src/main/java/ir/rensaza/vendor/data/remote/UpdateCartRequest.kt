/*
 * Holds a cart quantity plus optional notes, which default to null when omitted.
 */
package ir.rensaza.vendor.data.remote

data class UpdateCartRequest(
    val quantity: Int, val notes: String? = null
)
