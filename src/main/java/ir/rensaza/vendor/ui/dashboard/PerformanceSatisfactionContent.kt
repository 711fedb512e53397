/*
 * Fills a column-scoped slot with the customer satisfaction section: a bold title followed by four
 * rows, one per satisfaction band. Each row shows a percentage looked up by key in the performance
 * data's satisfaction map. The tint runs from green for the top band down to red for the lowest.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.warningOrange

internal class PerformanceSatisfactionContent(
    private val dimens: AdaptiveDimens,
    private val perf: PerformanceData,
): @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        Column(
            modifier = Modifier.padding(dimens.spacingL),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "رضایت مشتریان", color = textBlack, fontSize = dimens.fontL, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(dimens.spacingM))

            // The rows keep this fixed order whatever order the map holds. Each lookup needs an
            // exact key match. A missing key makes the ?. chain yield null, and the template
            // prints that as the text null before the percent sign. toInt drops any fraction, so
            // 87.9 would show as 87.
            PerformanceRow("رضایت کامل (۵ ستاره)", "${perf.satisfaction["عالی"]?.toInt()}٪", successGreen, dimens)
            PerformanceRow("رضایت خوب (۴ ستاره)", "${perf.satisfaction["خوب"]?.toInt()}٪", primaryBlue, dimens)
            PerformanceRow("معمولی (۳ ستاره)", "${perf.satisfaction["معمولی"]?.toInt()}٪", warningOrange, dimens)
            PerformanceRow("ناراضی (زیر ۳)", "${perf.satisfaction["ناراضی"]?.toInt()}٪", errorRed, dimens)
        }
    }
}
