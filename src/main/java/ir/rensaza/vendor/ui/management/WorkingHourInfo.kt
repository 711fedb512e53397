/*
 * One day's opening window for a vendor, defaulting to 10:00–22:00.
 */
package ir.rensaza.vendor.ui.management

data class WorkingHourInfo(
    val id: Int? = null,
    val vendorId: Int = 0,
    val dayOfWeek: Int = 0,
    val openTime: String = "10:00",
    val closeTime: String = "22:00",
    val isActive: Boolean = true
) {
    /**
     * Day 1 is Saturday through 7 for Friday; any other value, including the default 0, gives an
     * empty name.
     */
    val dayName: String get() = when (dayOfWeek) {
        1 -> "شنبه"
        2 -> "یکشنبه"
        3 -> "دوشنبه"
        4 -> "سه‌شنبه"
        5 -> "چهارشنبه"
        6 -> "پنجشنبه"
        7 -> "جمعه"
        else -> ""
    }
}
