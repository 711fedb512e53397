package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.primaryBlueLight
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// Weekly sales chart card, which draws one bar per day of the week.
@Composable
private fun WeeklyChartCard(list: List<DailyStat>, dimens: AdaptiveDimens) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = dimens.elevationS, shape = RoundedCornerShape(dimens.cardCorner)),
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = pureWhite)
    ) {
        Column(modifier = Modifier.padding(dimens.spacingL), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = "نمودار فروش هفتگی", color = textBlack, fontSize = dimens.fontL, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(dimens.spacingS))
            Text(text = "مقایسه فروش روزهای هفته", color = textGray, fontSize = dimens.fontS)
            Spacer(modifier = Modifier.height(dimens.spacingL))

            // ✅ مقداردهی چارت + پر کردن روزهای خالی
            val days = listOf("شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه")
            // Each weekday takes the first entry whose date equals its name exactly, or a zero
            // stat if none matches. Entries with any other date are dropped, and the bars always
            // run in this Saturday-first order. An empty list gives seven zero bars.
            val displayList =
                if (list.isNotEmpty()) {
                    days.map { day -> list.find { it.date == day } ?: DailyStat(date = day, sales = 0L, count = 0) }
                } else {
                    days.map { day -> DailyStat(date = day, sales = 0L, count = 0) }
                }

            // displayList always holds seven entries, so this is the largest daily sales figure.
            // If every day is zero it is 0, and every bar then falls back to the minimum height.
            val maxSales = displayList.maxOfOrNull { it.sales } ?: 1L

            // 📊 نمودار ستونی
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimens.imageXXL)
                    .padding(vertical = dimens.spacingS),
                horizontalArrangement = Arrangement.spacedBy(dimens.spacingS),
                verticalAlignment = Alignment.Bottom
            ) {
                // Bar height is sales / maxSales, floored at 0.05, times 80 dp. With a max of
                // 1200, a 300 day is 0.25 × 80 = 20 dp, and a zero or negative day still shows a 4
                // dp stub. The row aligns bottoms, so bars grow upward from a shared baseline.
                displayList.forEach { stat ->
                    val percentage =
                        if (maxSales > 0) (stat.sales.toFloat() / maxSales).coerceAtLeast(0.05f) else 0.05f

                    // Equal weights split the row width evenly across the seven days. Zero-sales
                    // days get a gray gradient instead of the blue one.
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // مقدار فروش بالای میله
                        if (stat.sales > 0) {
                            // The amount appears only for positive sales, on one ellipsized line
                            // so it fits the narrow column.
                            Text(
                                text = formatPrice(stat.sales),
                                color = textGray,
                                fontSize = dimens.fontXS,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }

                        Spacer(modifier = Modifier.height(dimens.spacingXS))

                        // 📊 میله چارت
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.6f)
                                .height((percentage * 80).dp)
                                .clip(
                                    RoundedCornerShape(
                                        topStart = dimens.cardCornerS,
                                        topEnd = dimens.cardCornerS,
                                        bottomStart = 0.dp,
                                        bottomEnd = 0.dp
                                    )
                                )
                                .background(
                                    brush = if (stat.sales > 0)
                                        Brush.verticalGradient(
                                            colors = listOf(primaryBlue, primaryBlueLight)
                                        )
                                    else
                                        Brush.verticalGradient(
                                            colors = listOf(Color(0xFFEEEEEE), Color(0xFFF5F5F5))
                                        )
                                )
                        )

                        Spacer(modifier = Modifier.height(dimens.spacingS))

                        Text(
                            text = stat.date,
                            color = textGray,
                            fontSize = dimens.fontXS,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            // خلاصه هفته
            val totalWeekSales = displayList.sumOf { it.sales }
            // The total covers only the seven matched days. When it is not positive, the divider
            // and summary row are left out entirely.
            if (totalWeekSales > 0) {
                Spacer(modifier = Modifier.height(dimens.spacingM))
                Divider(color = cardBorder)
                Spacer(modifier = Modifier.height(dimens.spacingS))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(text = "مجموع فروش هفته", color = textGray, fontSize = dimens.fontS)
                    Text(
                        text = formatPrice(totalWeekSales),
                        color = primaryBlue,
                        fontSize = dimens.fontM,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
