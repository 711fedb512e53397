/*
 * Holds one working-hour row for a vendor, with times kept as plain strings and a derived label
 * for the day.
 */
package ir.rensaza.vendor.model

data class WorkingHourDto(
    val id: Int? = null,
    val vendorId: Int,
    val dayOfWeek: Int,
    val openTime: String,
    val closeTime: String,
    val isActive: Boolean = true
) {
    /**
     * Maps dayOfWeek 1 to 7 onto a Persian weekday label; any other value, such as 0 or 8, yields
     * an empty string.
     */
    val dayName: String
        get() = when (dayOfWeek) {
            1 -> "شنبه"
            2 -> "یکشنبه"
            3 -> "دوشنبه"
            4 -> "سه\u200cشنبه"
            5 -> "چهارشنبه"
            6 -> "پنجشنبه"
            7 -> "جمعه"
            else -> ""
        }
}
