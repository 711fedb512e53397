/*
 * Holds the vendor management screen state in one immutable value: store summary, the loaded user,
 * courier, bank, settings, hours and history data, delivery settings, dialog visibility flags,
 * loading and export progress, and error or success messages.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.VendorTokenManager

/**
 * The storeName default is read from VendorTokenManager each time the constructor runs without it,
 * but copy() keeps the current value; todayIncome is display text rather than a number.
 */
data class ManagementUiState(
    val storeName: String = VendorTokenManager.storeName,
    val storeLogo: String? = null,
    val totalOrders: Int = 0,
    val todayIncome: String = "۰ تومان",
    val selectedSection: String? = null,
    val users: List<UserInfo> = emptyList(),
    val couriers: List<CourierInfo> = emptyList(),
    val bankAccount: BankAccountInfo? = null,
    val vendorSettings: VendorSettingsInfo? = null,
    val workingHours: List<WorkingHourInfo> = emptyList(),
    val orderHistory: List<OrderHistoryItem> = emptyList(),

    val isStoreOpen: Boolean = true,
    val deliveryPrice: Long = 15000L,
    val freeDeliveryThreshold: Long = 200000L,

    val showAddUser: Boolean = false,
    val showAddCourier: Boolean = false,
    val showBankAccountDialog: Boolean = false,
    val showEditHoursDialog: Boolean = false,
    val showDisableWarning: Boolean = false,
    val showCloseWarning: Boolean = false,
    val showForgotPassword: Boolean = false,
    val isLoading: Boolean = false,
    val isExporting: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null
)
