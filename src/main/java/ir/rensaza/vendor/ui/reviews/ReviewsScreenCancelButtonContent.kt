/*
 * Draws a grey text button that clears the shared review state when tapped, and it changes nothing
 * else.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

class ReviewsScreenCancelButtonContent(
    private val showRejectDialog: MutableState<VendorReview?>,
    private val dimen: AdaptiveDimens
) {

    @Composable
    operator fun invoke() {

        // Setting the value to null drops the review held in showRejectDialog, and every
        // composable that reads this state recomposes.
        TextButton(onClick = {
            showRejectDialog.value = null
        }) {
            Text("انصراف", color = textGray, fontSize = dimen.fontS)
        }
    }
}
