/*
 * Immutable courier record where name and phone are required, while id, active flag and vehicle
 * type default.
 */
package ir.rensaza.vendor.ui.management

data class CourierInfo(
    val id: Int = 0,
    val name: String,
    val phone: String,
    val isActive: Boolean = true,
    val vehicleType: String = "موتور"
)
