package ir.rensaza.vendor.ui.reviews

import androidx.compose.runtime.MutableState

/**
 * Moves the review shown in the detail dialog into the reject dialog and closes the detail dialog.
 */
private class ShowRejectFromDetail(
    private val showDetailDialog: MutableState<VendorReview?>,
    private val showRejectDialog: MutableState<VendorReview?>,
) : () -> Unit {
    override fun invoke() {
        // Read the review before clearing the detail state, or the reject dialog would receive
        // null instead.
        val r = showDetailDialog.value
        showRejectDialog.value = r
        showDetailDialog.value = null
    }
}
