package ir.rensaza.vendor.ui.salesboost

// ── UI State ──────────────────────────────────────────────────────────────────

data class SalesBoostUiState(
    val isLoading              : Boolean         = false,
    val error                  : String?         = null,
    val message                : String?         = null,

    // Free shipping
    val freeDeliveryThreshold  : Long            = 0L,

    // Analytics
    val topProducts            : List<TopProduct> = emptyList(),

    // Discounts
    val discounts              : List<DiscountItem> = emptyList(),

    // Banners
    val banners                : List<BannerItem>   = emptyList(),

    // Financial
    val todaySales             : Long            = 0L,
    val todayOrders            : Int             = 0,
    val monthlyIncome          : Long            = 0L,
    val averageOrderValue      : Long            = 0L
)
