/*
 * Lays out the body of a reply dialog for a vendor review: a bold title naming the reviewer, a
 * tinted card showing the original review, a reply text field, a note shown only for unapproved
 * reviews, and a cancel/submit button row. The caller owns all state. It passes the current reply
 * text in and gets edits, dismissal and submission back through the three callbacks. Spacing and
 * fonts come from the given AdaptiveDimens. The card body, field texts, note and button labels are
 * drawn by small composables that take the same dimens.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.primaryBlueLight
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack

/**
 * Holds no state of its own. replyText is only read, so typed text appears in the field only after
 * the caller applies onReplyChange and recomposes with the new value.
 */
class ReplyDialogContent(
    private val dimen: AdaptiveDimens,
    private val review: VendorReview,
    private val replyText: String,
    private val onReplyChange: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val onSubmit: () -> Unit,
) {

    /**
     * Declared as operator invoke, so an instance is drawn by calling it, as in
     * ReplyDialogContent(...)(), from composable code.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(dimen.spacingXL)) {

            Text(text = "پاسخ به ${review.userName}", color = textBlack, fontSize = dimen.fontXL, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(dimen.spacingM))

            // نظر اصلی - کارت ثابت (primaryBlueLight)
            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimen.cardCorner), colors = CardDefaults.cardColors(containerColor = primaryBlueLight)) {
                ReplyDialogCardContent(dimen = dimen, review = review)
            }

            Spacer(Modifier.height(dimen.spacingL))

            // فیلد متن پاسخ
            OutlinedTextField(
                value = replyText,
                onValueChange = onReplyChange,
                modifier = Modifier.fillMaxWidth().heightIn(min = 100.dp),
                placeholder = { ReplyDialogFieldPlaceholder(dimen) },
                label = { ReplyDialogFieldLabel(dimen) },
                shape = RoundedCornerShape(dimen.cardCorner),
                textStyle = TextStyle(fontSize = dimen.fontM),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder),
            )

            // هشدار برای نظر تأییدنشده
            if (!review.isApproved) {
                // The Spacer sits inside the if. The gap before the buttons is spacingL when the
                // note is hidden, and spacingM plus the note plus spacingL when it is shown.
                Spacer(Modifier.height(dimen.spacingM))
                // Reuses successGreen at 0.08 alpha for the fill and 0.3 for the border, giving a
                // light tinted panel.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(dimen.cardCornerS),
                    color = successGreen.copy(alpha = 0.08f),
                    border = BorderStroke(dimen.borderThickness, successGreen.copy(alpha = 0.3f)),
                ) { ReplyDialogApprovedNote(dimen = dimen) }
            }

            Spacer(Modifier.height(dimen.spacingL))

            // دکمه‌ها
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimen.spacingM), verticalAlignment = Alignment.Top) {
                // Both buttons take weight(1f), so they split the row width equally after the
                // spacingM gap. Only the submit button gets a fixed height.
                TextButton(onClick = onDismiss, modifier = Modifier.weight(1f), shape = RoundedCornerShape(dimen.cardCornerS)) {
                    ReplyDialogCancelLabel(dimen = dimen)
                }
                // Enabled only when replyText has a non-whitespace character, so an empty or
                // all-space reply cannot be sent. onSubmit takes no argument, so the caller sends
                // the text it already holds.
                Button(
                    onClick = onSubmit,
                    modifier = Modifier.weight(1f).height(dimen.buttonHeight),
                    enabled = replyText.isNotBlank(),
                    shape = RoundedCornerShape(dimen.cardCornerS),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                ) { with(ReplyDialogSubmitLabel(dimen)) { invoke() } }
            }
        }
    }
}
