/*
 * Emits one ReviewCard per review in the given order, keyed by id (so ids must be unique within
 * the list), then a trailing spacer. Card clicks either store the review in a shared dialog state
 * or approve it through the view model.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Builds the scrollable list body of the reviews screen (cards + trailing spacer).
 */
internal class ReviewsListContent(
    private val sortedReviews: List<VendorReview>,
    private val dimen: AdaptiveDimens,
    private val showReplyDialog: MutableState<VendorReview?>,
    private val replyText: MutableState<String>,
    private val showDetailDialog: MutableState<VendorReview?>,
    private val showRejectDialog: MutableState<VendorReview?>,
    private val viewModel: ReviewsViewModel
) : (LazyListScope) -> Unit by ({ scope ->
    scope.items(sortedReviews, key = { it.id }) { review ->
        val onReplyClick = remember(showReplyDialog, review, replyText) {
            {
                showReplyDialog.value = review
                // Seeds the reply field with any saved reply, or an empty string when there is
                // none, so editing starts from it.
                replyText.value = review.reply ?: ""
            }
        }
        // Remembered per review, so recomposition reuses the same callback while its keys are
        // unchanged.
        val onDetailClick = remember(showDetailDialog, review) {
            { showDetailDialog.value = review }
        }
        // Approves at once, whereas reject only opens the reject dialog.
        val onApproveClick = {
            viewModel.approveReview(review.id)
        }
        val onRejectClick = remember(showRejectDialog, review) {
            { showRejectDialog.value = review }
        }
        ReviewCard(
            review = review,
            dimen = dimen,
            onReplyClick = onReplyClick,
            onDetailClick = onDetailClick,
            onApproveClick = onApproveClick,
            onRejectClick = onRejectClick
        )
    }
    /**
     * Extra space after the last card.
     */
    scope.item { Spacer(modifier = Modifier.height(dimen.spacingL)) }
})
