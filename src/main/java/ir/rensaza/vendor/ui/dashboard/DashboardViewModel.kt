package ir.rensaza.vendor.ui.dashboard

/**
 * File-private constant, visible only inside DashboardViewModel.kt.
 */
private const val TAG = "DashboardViewModel"
