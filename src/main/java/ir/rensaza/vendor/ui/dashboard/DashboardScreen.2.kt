package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.IranSansFontFamily

/** نوار افقی تب‌های گزارشات؛ هر تب یک کلید و یک عنوان دارد. */
@Composable
private fun ReportTabs(selectedReport: String, dimen: AdaptiveDimens, onReportClick: (String) -> Unit) {
    // The first value of each pair is the key compared with selectedReport and passed to
    // onReportClick. List order is the display order.
    val reports = listOf(
        "overview" to "\u0646\u0645\u0627\u06cc \u06a9\u0644\u06cc",
        "sales" to "\u06af\u0632\u0627\u0631\u0634 \u0641\u0631\u0648\u0634",
        "dine_in" to "\u062d\u0636\u0648\u0631\u06cc",
        "deposit" to "\u0648\u0627\u0631\u06cc\u0632\u06cc",
        "performance" to "\u0639\u0645\u0644\u06a9\u0631\u062f",
        "products_report" to "\u0645\u062d\u0635\u0648\u0644\u0627\u062a"
    )

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimen.spacingM),
        contentPadding = PaddingValues(horizontal = dimen.spacingM),
        horizontalArrangement = Arrangement.spacedBy(dimen.spacingS)
    ) {
        // No item key is given, so tabs are identified by position. Reordering the list moves any
        // per-item state with the index rather than with the report.
        items(reports.size) { index ->
            ReportTabItem(reports, index, selectedReport, onReportClick, dimen)
        }
    }
}

/** یک تب گزارش؛ تب انتخاب‌شده با پس‌زمینه و رنگ متفاوت نمایش داده می‌شود. */
@Composable
private fun ReportTabItem(reports: List<Pair<String, String>>, index: Int, selectedReport: String, onReportClick: (String) -> Unit, dimen: AdaptiveDimens) {
    val (key, label) = reports[index]
    // When selectedReport matches no key, no tab is highlighted. The match is exact and
    // case-sensitive.
    val selected = selectedReport == key
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(dimen.cornerRadiusMedium))
            .background(if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
            .clickable { onReportClick(key) }
            .padding(horizontal = dimen.spacingM, vertical = dimen.spacingS)
    ) {
        Text(
            text = label,
            fontFamily = IranSansFontFamily,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold,
            color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/** تب نمای کلی */
@Composable
private fun OverviewTab(state: DashboardUiState, dimen: AdaptiveDimens) {
    val stats = state.stats

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimen.spacingM),
        verticalArrangement = Arrangement.spacedBy(dimen.spacingM)
    ) {

        // Each block is a separate lazy item, composed only when scrolled into view and shown in
        // this order.
        item {
            OverviewTabItem1(dimen, stats)
        }

        item {
            OverviewTabItem2(dimen, stats)
        }

        item {
            OverviewTabItem3(dimen, stats)
        }

        item {
            OverviewTabItem4(state, dimen)
        }

        item {
            OverviewTabItem5(stats, dimen)
        }

        item {
            OverviewTabItem6(dimen)
        }
    }
}
