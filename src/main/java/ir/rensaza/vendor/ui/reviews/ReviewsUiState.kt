package ir.rensaza.vendor.ui.reviews

// ─── State ────────────────────────────────────────────────────────────────────

data class ReviewsUiState(
    val reviews: List<VendorReview> = emptyList(),
    val isLoading: Boolean = false,
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null
)
