package ir.rensaza.vendor.ui.reviews

import androidx.compose.runtime.MutableState

/**
 * Dismisses the reply dialog without submitting or clearing its text.
 */
internal class ClearReplyDialogAction(
    private val showReplyDialog: MutableState<VendorReview?>
) : () -> Unit by {
    /**
     * The text stays in place, and the next card click overwrites it.
     */
    showReplyDialog.value = null
}
