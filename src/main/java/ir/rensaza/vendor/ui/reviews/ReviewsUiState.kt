package ir.rensaza.vendor.ui.reviews

// ─── State ────────────────────────────────────────────────────────────────────

data class ReviewsUiState(
    val reviews: List<VendorReview> = emptyList(),
    val isLoading: Boolean = false,
    val isReplying: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null
)
