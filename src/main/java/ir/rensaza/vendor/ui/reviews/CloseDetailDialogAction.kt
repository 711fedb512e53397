/*
 * Delegates () -> Unit to a lambda nulling the shared detail-dialog state when invoked.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.runtime.MutableState

/**
 * Hides the review detail dialog.
 */
internal class CloseDetailDialogAction(
    private val showDetailDialog: MutableState<VendorReview?>
) : () -> Unit by {
    showDetailDialog.value = null
}
