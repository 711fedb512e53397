/*
 * Lays out the body of a review detail dialog: a title, a card that shows the review through
 * ReviewDetailContent, and then action buttons. The three callbacks come from the caller and go
 * straight to the buttons, so this class holds no state and only decides which buttons appear.
 * Reject and approve appear only while review.isApproved is false, and the close button always
 * appears. All sizes come from the given AdaptiveDimens.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack

/**
 * All values are constructor vals read on each composition, so showing another review or other
 * callbacks needs a new instance.
 */
class DetailDialogContent(
    private val dimen: AdaptiveDimens,
    private val review: VendorReview,
    private val onDismiss: () -> Unit,
    private val onReject: () -> Unit,
    private val onApprove: () -> Unit
) {
    @Composable
    fun Content() {
        // Padding comes before verticalScroll, so the padding stays fixed around the scrolling
        // area, and long review text can scroll without pushing the buttons out of reach.
        Column(modifier = Modifier.padding(dimen.spacingXL).verticalScroll(rememberScrollState())) {
            Text(
                "جزئیات نظر",
                color = textBlack,
                fontSize = dimen.fontXL,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(dimen.spacingL))
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimen.cardCorner),
                colors = CardDefaults.cardColors(containerColor = pureWhite),
                elevation = CardDefaults.cardElevation(defaultElevation = dimen.elevationS)
            ) { ReviewDetailContent(review, dimen) }
            Spacer(modifier = Modifier.height(dimen.spacingL))
            // The spacer below the row sits inside this branch, so an approved review shows no
            // extra gap above the close button.
            if (!review.isApproved) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimen.spacingM),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons take weight(1f) and split the row equally after the spacedBy
                    // gap, and the border is 1.5 times borderThickness, so 2dp becomes 3dp.
                    OutlinedButton(
                        onClick = onReject,
                        modifier = Modifier.weight(1f).height(dimen.buttonHeight),
                        shape = RoundedCornerShape(dimen.cardCorner),
                        border = BorderStroke(dimen.borderThickness * 1.5f, errorRed),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = errorRed)
                    ) { DeleteButtonContent(dimen) }
                    Button(
                        onClick = onApprove,
                        modifier = Modifier.weight(1f).height(dimen.buttonHeight),
                        shape = RoundedCornerShape(dimen.cardCorner),
                        colors = ButtonDefaults.buttonColors(containerColor = successGreen)
                    ) { with(ApproveButtonContent(dimen)) { Content() } }
                }
                Spacer(modifier = Modifier.height(dimen.spacingM))
            }
            // Calls onDismiss and spans the full width, whether or not the action row is shown.
            Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth().height(dimen.buttonHeight),
                shape = RoundedCornerShape(dimen.cardCorner),
                colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
            ) { with(CloseButtonContent(dimen)) { Content() } }
        }
    }
}
