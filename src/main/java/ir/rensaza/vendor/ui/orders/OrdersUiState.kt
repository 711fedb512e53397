package ir.rensaza.vendor.ui.orders

import ir.rensaza.vendor.ui.management.CourierInfo

/** وضعیت صفحه سفارشات؛ statuses همان پله‌های نوار وضعیت است */
data class OrdersUiState(
    val orders: List<VendorOrder> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val statusCounts: Map<String, Int> = emptyMap(),
    val showOrderDetail: VendorOrder? = null,
    val isLoadingCouriers: Boolean = false,
    val couriers: List<CourierInfo> = emptyList(),
    val isUpdating: Boolean = false,
    val selectedStatus: String = "confirm",
    val orderTypeFilter: String = "all",
    val statuses: List<String> = listOf("confirm", "preparing", "delivering", "delivered", "cancelled")
)
