package ir.rensaza.vendor.ui.reviews

import androidx.compose.runtime.MutableState

/**
 * Submits a vendor reply for the in-progress review and resets dialog state.
 */
internal class SubmitReplyAction(
    private val viewModel: ReviewsViewModel,
    private val review: VendorReview,
    private val replyText: MutableState<String>,
    private val showReplyDialog: MutableState<VendorReview?>
) : () -> Unit by {
    /**
     * Reads the text before it is reset below, so swapping the order would submit an empty reply.
     */
    viewModel.submitReply(review.id.toString(), replyText.value)
    showReplyDialog.value = null
    replyText.value = ""
}
