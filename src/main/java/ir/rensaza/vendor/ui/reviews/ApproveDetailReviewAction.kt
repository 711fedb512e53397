package ir.rensaza.vendor.ui.reviews

import androidx.compose.runtime.MutableState

/**
 * Approves the currently detailed review and closes the dialog.
 */
internal class ApproveDetailReviewAction(
    private val viewModel: ReviewsViewModel,
    private val showDetailDialog: MutableState<VendorReview?>
) : () -> Unit by {
    /**
     * Captured before clearing below, and this throws if no review is being shown.
     */
    val review = showDetailDialog.value!!
    viewModel.approveReview(review.id)
    showDetailDialog.value = null
}
