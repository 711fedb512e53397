/*
 * Holds a vendor's opening and closing times for one day of the week; isActive defaults to true.
 */
package ir.rensaza.vendor.data.remote

data class WorkingHourDto(
    val id: Int? = null,
    val vendorId: Int,
    val dayOfWeek: Int,
    val openTime: String,
    val closeTime: String,
    val isActive: Boolean = true
)
