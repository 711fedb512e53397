/*
 * Vendor sales stats for today and the month, split into delivery and dine-in, with rating and top
 * products; each field defaults to zero or empty.
 */
package ir.rensaza.vendor.data.remote

data class VendorStatsDto(
    val todaySales: Long = 0,
    val todayOrders: Int = 0,
    val monthlyIncome: Long = 0,
    val rating: Float = 0f,
    val topProducts: List<TopProductDto> = emptyList(),

    val todayDeliverySales: Long = 0,
    val todayDeliveryOrders: Int = 0,

    val monthlyDeliverySales: Long = 0,

    val todayDineInSales: Long = 0,
    val todayDineInOrders: Int = 0,
    val monthlyDineInSales: Long = 0
)
