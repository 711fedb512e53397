/*
 * Draws a red, rounded, fixed-height button holding a white delete icon and label. Its click
 * rejects one captured review through ReviewsViewModel and then clears the shared review state.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed

/**
 * The review is fixed when this object is built, so the click acts on that review even if
 * showRejectDialog changes later.
 */
class ReviewsScreenRejectButtonContent(
    private val dimen: AdaptiveDimens,
    private val viewModel: ReviewsViewModel,
    private val review: VendorReview,
    private val showRejectDialog: MutableState<VendorReview?>
) {

    @Composable
    operator fun invoke() {

        // Only the container colour is overridden to errorRed, and the other button colours keep
        // their ButtonDefaults values.
        val colors = ButtonDefaults.buttonColors(containerColor = errorRed)
        val shape = RoundedCornerShape(dimen.cardCornerS)
        val modifier = Modifier.height(dimen.buttonHeightS)
        Button(
            onClick = {
                viewModel.rejectReview(review.id)
                showRejectDialog.value = null
            },
            modifier = modifier,
            shape = shape,
            colors = colors
        ) {

            // The white tint is set by hand here to match the white label on the red container.
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = null,
                modifier = Modifier.size(dimen.iconS),
                tint = Color.White
            )
            Spacer(Modifier.width(dimen.spacingS))
            Text(
                text = "حذف",
                color = Color.White,
                fontSize = dimen.fontS,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
