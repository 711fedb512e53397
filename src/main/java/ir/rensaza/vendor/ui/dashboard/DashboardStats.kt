/*
 * Gathers dashboard figures; every field defaults to zero or an empty list, so DashboardStats() is
 * an empty state. Money totals are Long, counts Int, with delivery and dine-in splits.
 */
package ir.rensaza.vendor.ui.dashboard

data class DashboardStats(
    val todaySales: Long = 0L, val todayOrders: Int = 0,
    val monthlyIncome: Long = 0L, val rating: Float = 0f,
    val totalOrders: Int = 0, val totalRevenue: Long = 0L,
    val averageOrderValue: Long = 0L,
    val topProducts: List<TopProduct> = emptyList(),
    val totalVendors: Int = 0,
    val todayDeliverySales: Long = 0L, val todayDeliveryOrders: Int = 0,
    val todayDineInSales: Long = 0L, val todayDineInOrders: Int = 0,
    val monthlyDeliverySales: Long = 0L, val monthlyDineInSales: Long = 0L,
)
