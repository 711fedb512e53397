package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Row with a tinted square badge holding the score, then level above desc. All sizes come from
 * dimens, so the row scales with the adaptive theme.
 */
@Composable
private fun PerformanceScore(level: String, score: String, color: Color, desc: String, dimens: AdaptiveDimens) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
        // The badge fill is the same color at 10% alpha, so the full-strength score text on top of
        // it stays readable.
        Surface(modifier = Modifier.size(dimens.avatarS), shape = RoundedCornerShape(dimens.cardCornerS), color = color.copy(alpha = 0.1f)) {
            Box(contentAlignment = Alignment.Center) { Text(score, color = color, fontSize = dimens.fontM, fontWeight = FontWeight.ExtraBold) }
        }
        // Gap matches the row's vertical padding.
        Spacer(modifier = Modifier.width(dimens.spacingM))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
            Text(level, color = textBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            Text(desc, color = textGray, fontSize = dimens.fontS)
        }
    }
}
