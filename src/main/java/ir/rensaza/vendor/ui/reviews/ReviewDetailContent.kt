/*
 * Lays out the read-only details of one VendorReview in a padded column: labelled DetailRow lines
 * first, then the comment text, an optional reply, and finally an approval status badge. Dividers
 * in cardBorder separate these sections. Every size and spacing comes from the AdaptiveDimens
 * argument. The review is only read, never changed.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.ui.theme.warningOrange

@Composable
fun ColumnScope.ReviewDetailContent(
    review: VendorReview,
    dimen: AdaptiveDimens
) {
    // The inner Column adds the spacingL padding and keeps every row top-aligned and
    // start-aligned.
    Column(
        modifier = Modifier.padding(dimen.spacingL),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DetailRow("شناسه", review.id.toString(), dimen)
        DetailRow("مشتری", review.userName, dimen)
        // The rating is inserted into a fixed template, so a rating of 4 shows as "4" followed by
        // the same fixed suffix text.
        DetailRow("امتیاز", "${review.rating} از 5", dimen)
        DetailRow("تاریخ", review.date, dimen)

        // A null or empty productName does not hide the row; it shows a fixed fallback text, so
        // the product line always appears.
        if (!review.productName.isNullOrEmpty()) {
            DetailRow("محصول", review.productName, dimen)
        } else {
            DetailRow("محصول", "نظر کلی درباره فروشنده", dimen)
        }

        // Unlike the product row, the vendor row is left out entirely when vendorName is null or
        // empty.
        if (!review.vendorName.isNullOrEmpty()) {
            DetailRow("فروشنده", review.vendorName, dimen)
        }

        Divider(modifier = Modifier.padding(vertical = dimen.spacingM), color = cardBorder)

        Text(
            text = "متن نظر:",
            color = textBlack,
            fontSize = dimen.fontM,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(dimen.spacingS))
        // lineHeight uses fontXXL so that long, wrapped comments get more space between lines than
        // the default.
        Text(
            text = review.comment,
            color = textGray,
            fontSize = dimen.fontM,
            lineHeight = dimen.fontXXL
        )

        // This whole block, including its own leading divider, appears only for a non-empty reply,
        // so a review without a reply shows no extra divider.
        if (!review.reply.isNullOrEmpty()) {
            Divider(modifier = Modifier.padding(vertical = dimen.spacingM), color = cardBorder)
            Text(
                text = "پاسخ شما:",
                color = successGreen,
                fontSize = dimen.fontM,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(dimen.spacingS))
            Text(
                text = review.reply,
                color = textBlack,
                fontSize = dimen.fontM,
                lineHeight = dimen.fontXXL
            )
        }

        Divider(modifier = Modifier.padding(vertical = dimen.spacingM), color = cardBorder)

        // SpaceBetween keeps the status label at the start and the badge at the end of the
        // full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "وضعیت:",
                color = textGray,
                fontSize = dimen.fontM
            )
            // The badge background is the text colour at 15% alpha, green when approved and orange
            // otherwise, and its corners are half of cardCornerS.
            Surface(
                shape = RoundedCornerShape(dimen.cardCornerS / 2),
                color = if(review.isApproved) successGreen.copy(alpha = 0.15f) else warningOrange.copy(alpha = 0.15f)
            ) {
                Text(
                    text = if (review.isApproved) "تأیید شده" else "در انتظار تأیید",
                    modifier = Modifier.padding(horizontal = dimen.spacingM, vertical = dimen.spacingS),
                    color = if (review.isApproved) successGreen else warningOrange,
                    fontSize = dimen.fontS,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
