/*
 * A function object that clears the shared review state to null when invoked.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.runtime.MutableState

class ReviewsScreenHideRejectDialog(private val state: MutableState<VendorReview?>) : () -> Unit {
    override fun invoke() {
        state.value = null
    }
}
