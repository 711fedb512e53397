/*
 * Holds one courier's identity, phone and active flag; assignedOrder defaults to null.
 */
package ir.rensaza.vendor.ui.couriers

data class VendorCourier(
    val id: String,
    val name: String,
    val phone: String,
    val isActive: Boolean,
    val assignedOrder: String? = null
)
