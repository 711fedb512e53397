/*
 * Request body for a new courier; vehicleType falls back to a fixed default string.
 */
package ir.rensaza.vendor.data.remote

data class CreateCourierRequest(val name: String, val phone: String, val vehicleType: String = "موتور")
