/*
 * Holds the display strings and satisfaction shares for the performance report. The defaults show
 * until loadPerformanceData replaces them with order- and rating-based values.
 */
package ir.rensaza.vendor.ui.dashboard

data class PerformanceData(
    val responseTime:    String = "عالی",
    val responseScore:   String = "۹۵٪",
    val satisfaction:    Map<String, Float> = mapOf(
        "عالی" to 68f, "خوب" to 22f, "معمولی" to 7f, "ناراضی" to 3f
    ),
    val completionRate:  String  = "۹۵٪",
    val cancelRate:      String  = "۵٪",
    val avgDeliveryTime: String  = "۲۸ دقیقه",
    val avgRating:       String  = "⭐ ۴.۸",
)
