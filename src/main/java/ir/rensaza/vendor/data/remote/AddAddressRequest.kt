/*
 * Holds a new address; coordinates and label are optional, and the default flag is false unless
 * set.
 */
package ir.rensaza.vendor.data.remote

data class AddAddressRequest(
    val address: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val label: String? = null,
    val isDefault: Boolean = false
)
