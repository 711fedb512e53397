/*
 * Holds a snapshot of everything the dashboard screen shows. DashboardViewModel replaces it
 * through copy(), so each loader changes only its own fields.
 */
package ir.rensaza.vendor.ui.dashboard

data class DashboardUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val stats: DashboardStats = DashboardStats(),
    val dailyStats: List<DailyStat> = emptyList(),
    val selectedPeriod: String = "today",
    val selectedReport: String = "overview",
    val startDate: String = "",
    val endDate: String = "",
    val transactions: List<TransactionItem> = emptyList(),
    val performanceData: PerformanceData = PerformanceData(),
)
