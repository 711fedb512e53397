package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ir.rensaza.vendor.ui.theme.CardBorder
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.PrimaryBlueLight
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

// Sales chart card: a title, one row per recent day with a proportional bar and
// the day's sales, and a period total when there are sales.
@Composable
private fun SalesChartCard(list: List<DailyStat>, dimens: AdaptiveDimens) {
    // With no data, five placeholder days with zero sales are shown so the card keeps its layout.
    // Their all-zero sales also hide the bars and the total footer.
    val displayData = if (list.isEmpty()) {
        listOf(
            DailyStat("شنبه", 0, 0),
            DailyStat("یکشنبه", 0, 0),
            DailyStat("دوشنبه", 0, 0),
            DailyStat("سه\u200cشنبه", 0, 0),
            DailyStat("چهارشنبه", 0, 0)
        )
    } else {
        // Only the last 10 entries are kept, so the maximum and the period total cover just these
        // rows.
        list.takeLast(10)
    }
    // displayData is never empty here, so the 1L fallback is never used. With all-zero
    // placeholders maxSales is 0, which the guard below handles.
    val maxSales = displayData.maxOfOrNull { it.sales } ?: 1L

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = dimens.elevationS,
                shape = RoundedCornerShape(dimens.cardCorner)
            ),
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = PureWhite)
    ) {
        Column(modifier = Modifier.padding(dimens.spacingL)) {
            Text(
                text = "روند فروش",
                color = TextBlack,
                fontSize = dimens.fontL,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(dimens.spacingM))

            // Each bar's fill is sales / maxSales. For example, 250 against a maximum of 1000
            // fills 0.25 of the track. A zero maximum gives 0 instead of dividing by zero, and
            // negative sales are clamped to an empty bar.
            displayData.forEach { stat ->
                val progress = if (maxSales > 0) (stat.sales.toFloat() / maxSales).coerceAtLeast(0f) else 0f
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingS),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The fixed label width, with ellipsis, keeps every bar starting at the same
                    // position.
                    Text(
                        text = stat.date,
                        modifier = Modifier.width(dimens.imageM),
                        color = TextGray,
                        fontSize = dimens.fontS,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(dimens.spacingM)
                            .clip(RoundedCornerShape(dimens.spacingS))
                            .background(Color(0xFFF0F0F0))
                    ) {
                        // The filled bar is drawn only for positive sales. Zero or negative days
                        // show just the grey track.
                        if (stat.sales > 0) {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth(progress)
                                    .clip(RoundedCornerShape(dimens.spacingS))
                                    .background(Brush.horizontalGradient(listOf(PrimaryBlue, PrimaryBlueLight)))
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(dimens.spacingM))
                    // Zero and negative days both show the zero placeholder in grey rather than a
                    // formatted price.
                    Text(
                        text = if (stat.sales > 0) formatPrice(stat.sales) else "۰",
                        modifier = Modifier.width(dimens.imageL),
                        color = if (stat.sales > 0) TextBlack else TextGray,
                        fontSize = dimens.fontS,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End
                    )
                }
            }

            val totalSales = displayData.sumOf { it.sales }
            // The footer appears only for a positive total over the shown rows, so the
            // placeholders never show it.
            if (totalSales > 0) {
                Spacer(modifier = Modifier.height(dimens.spacingM))
                Divider(color = CardBorder)
                Spacer(modifier = Modifier.height(dimens.spacingS))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(text = "مجموع فروش دوره", color = TextGray, fontSize = dimens.fontS)
                    Text(text = formatPrice(totalSales), color = PrimaryBlue, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
