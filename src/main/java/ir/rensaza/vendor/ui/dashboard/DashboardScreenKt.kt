package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

@Composable
private fun SalesDetailRow(vector: ImageVector, title: String, amount: Long, color: Color, dimens: AdaptiveDimens) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.cardCornerS),
        color = color.copy(alpha = 0.08f),
        border = BorderStroke(dimens.borderThickness, color.copy(alpha = 0.3f))
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(dimens.spacingL),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon has no content description because the title text beside it already
                // carries the meaning for screen readers.
                Icon(vector, contentDescription = null, modifier = Modifier.size(dimens.iconM), tint = color)
                Spacer(modifier = Modifier.width(dimens.spacingM))
                Text(title, color = color, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            }
            // The amount is shown with the Persian toman label appended after the formatted
            // number, in the same tint as the title.
            Text("${formatPrice(amount)} تومان", color = color, fontSize = dimens.fontM, fontWeight = FontWeight.ExtraBold)
        }
    }
}

@Composable
private fun DineInReportTab(state: DashboardUiState, dimens: AdaptiveDimens) {
    val stats = state.stats
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(dimens.spacingM),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
    ) {
        // Each report section is its own lazy item, so sections are composed only when scrolled
        // into view.
        item { dineInReportItem1(dimens, stats) }
        item { dineInReportItem2(dimens, stats) }
        item { dineInReportItem3(dimens, stats) }
        item { dineInReportItem4(dimens) }
    }
}
