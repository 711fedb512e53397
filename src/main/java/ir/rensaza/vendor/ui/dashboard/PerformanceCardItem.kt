/*
 * Renders the response-speed card as lazy list item content. The card is white and rounded, with a
 * bold title, a grey subtitle and one performance score. The score's colour and description are
 * both chosen from the response time level in the performance data. Every size and spacing comes
 * from the shared dimension set.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.warningOrange
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

internal class PerformanceCardItem(
    private val dimens: AdaptiveDimens,
    private val perf: PerformanceData,
): @Composable (LazyItemScope) -> Unit{
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // The shadow and the card use the same corner radius, so the shadow outline follows the
        // rounded edge. The shadow is applied after fillMaxWidth, so it spans the full width.
        Card(
            modifier = Modifier.fillMaxWidth().shadow(
                elevation = dimens.elevationS,
                shape = RoundedCornerShape(dimens.cardCorner)),
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = CardDefaults.cardColors(containerColor = pureWhite)
        ) {
            Column(
                modifier = Modifier.padding(dimens.spacingL),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "سرعت پاسخگویی", color = textBlack, fontSize = dimens.fontL, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(dimens.spacingS))
                Text(text = "امتیازدهی خودکار سیستم", color = textGray, fontSize = dimens.fontS)
                Spacer(modifier = Modifier.height(dimens.spacingM))
                // The level and score are passed through unchanged; only the colour and the
                // description text are derived here.
                PerformanceScore(
                    level = perf.responseTime,
                    score = perf.responseScore,
                    color = when (perf.responseTime) {
                        "عالی" -> successGreen
                        "خوب" -> primaryBlue
                        else -> warningOrange
                    },
                    desc = when (perf.responseTime) {
                        "عالی" -> "پاسخگویی زیر ۲ دقیقه"
                        "خوب" -> "پاسخگویی ۲-۵ دقیقه"
                        else -> "پاسخگویی ۵-۱۰ دقیقه"
                    },
                    dimens = dimens
                )
            }
        }
    }
}
