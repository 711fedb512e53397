/*
 * Courier assignment; the id may be null, and name and phone default to empty strings.
 */
package ir.rensaza.vendor.data.remote

data class AssignCourierRequest(
    val courierId: Int? = null,
    val courierName: String = "",
    val courierPhone: String = "",
    val isExternal: Boolean = false
)
