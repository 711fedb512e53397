/*
 * Renders the dashboard's overall performance card as a lazy list item: a white, rounded, shadowed
 * card with a bold title and four labelled PerformanceRow lines read from one PerformanceData. The
 * class only stores dimen and perf. Drawing happens in invoke, a member extension on
 * LazyItemScope, so a caller needs both an instance and a LazyItemScope in scope, for example
 * with(PerformanceOverallItem(dimen, perf)) { invoke() } inside an item block. Every size comes
 * from AdaptiveDimens, so the card follows whatever scale that object carries.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.warningOrange

/**
 * A Card containing overall performance data.
 */
internal class PerformanceOverallItem(
    private val dimen: AdaptiveDimens,
    private val perf: PerformanceData,
) {
    /**
     * The LazyItemScope receiver restricts use to a lazy list item.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Shadow and shape both use dimen.cardCorner so the shadow matches the card's rounded
        // outline.
        Card(
            modifier = Modifier.fillMaxWidth()
                .shadow(dimen.elevationS, RoundedCornerShape(dimen.cardCorner)),
            shape = RoundedCornerShape(dimen.cardCorner),
            colors = CardDefaults.cardColors(containerColor = pureWhite)
        ) {
            // Alignment.Start follows layout direction, so in a right-to-left layout the title and
            // rows align to the right edge.
            Column(
                modifier = Modifier.padding(dimen.spacingL),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the title's font size is set here. Each row is handed dimen rather than a
                // size.
                Text(
                    text = "عملکرد کلی",
                    color = textBlack,
                    fontSize = dimen.fontL,
                    fontWeight = FontWeight.Bold
                )
                // This spacer is the only gap between the title and the rows.
                Spacer(Modifier.height(dimen.spacingM))
                // The four rows keep this fixed order, each with its own colour. Values pass
                // through from PerformanceData unformatted.
                PerformanceRow("نرخ تکمیل سفارش", perf.completionRate, successGreen, dimen)
                // Each call passes the same dimen, so all rows scale together. Only the label,
                // value and colour change from row to row.
                PerformanceRow("نرخ لغو", perf.cancelRate, errorRed, dimen)
                PerformanceRow("میانگین زمان ارسال", perf.avgDeliveryTime, primaryBlue, dimen)
                PerformanceRow("میانگین امتیاز", perf.avgRating, warningOrange, dimen)
            }
        }
    }
}
