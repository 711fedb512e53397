package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card as MaterialCard
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.utils.ImageUtils

// Shows the product's decoded image when it has a usable base64 payload,
// otherwise a short emoji (or a plate fallback) on a grey rounded tile.
@Composable
private fun TopProductImage(product: TopProduct, dimens: AdaptiveDimens) {
    val avatarS = dimens.avatarS
    val imageBytes = remember(product.imageBase64) {
        // Strings that are blank or at most 50 chars are never decoded. Keying remember on
        // imageBase64 reruns the decode only when that string changes, not on every recomposition.
        if (product.imageBase64.isNullOrBlank() || product.imageBase64.length <= 50) return@remember null
        ImageUtils.base64ToBitmap(product.imageBase64)
    }

    // A null decode result also lands on the emoji tile, the same as a missing or short payload.
    if (imageBytes != null) {
        Image(
            bitmap = imageBytes.asImageBitmap(),
            contentDescription = product.name,
            modifier = Modifier
                .size(avatarS)
                .clip(RoundedCornerShape(dimens.cardCornerS)),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The length is counted in UTF-16 chars, so the plate fallback "🍽️" alone is 3 (a
        // surrogate pair plus a variation selector). An emoji field that is empty, longer than 10
        // chars, or starts with either prefix below is replaced by the plate.
        val displayText = if (product.emoji.length in 1..10 &&
            !product.emoji.startsWith("/9j/") &&
            !product.emoji.startsWith("iVBOR")
        ) product.emoji else "🍽️"

        Box(
            modifier = Modifier
                .size(avatarS)
                .clip(RoundedCornerShape(dimens.cardCornerS))
                .background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.Center,
        ) {
            Text(displayText, fontSize = dimens.fontXL)
        }
    }
}

// ─── SalesReportTab ────────────────────────────────────────────────

@Composable
private fun SalesReportTab(
    state: DashboardUiState,
    dimens: AdaptiveDimens,
) {
    val stats = state.stats

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimens.spacingM),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingM),
    ) {
        item {
            MaterialCard(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCornerM),
                elevation = CardDefaults.cardElevation(dimens.elevationM),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
            ) {
                Column(Modifier.padding(dimens.spacingM)) {
                    SectionTitle("📊 خلاصه فروش امروز", dimens)
                    Spacer(Modifier.height(dimens.spacingM))
                    Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
                        // Revenue and average are run through formatPrice. todayOrders is a count
                        // and is shown as-is.
                        StatItem("💰 درآمد", "${stats.todaySales.formatPrice()} ت", dimens.fontL, dimens.fontXS, dimens)
                        StatItem("🧾 فاکتورها", "${stats.todayOrders}", dimens.fontL, dimens.fontXS, dimens)
                        StatItem("📊 میانگین", "${stats.averageOrderValue.formatPrice()} ت", dimens.fontL, dimens.fontXS, dimens)
                    }
                }
            }
        }
        item {
            MaterialCard(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCornerM),
                elevation = CardDefaults.cardElevation(dimens.elevationM),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
            ) {
                Column(Modifier.padding(dimens.spacingM)) {
                    SectionTitle("🔄 عملیات", dimens)
                    Spacer(Modifier.height(dimens.spacingM))
                    OutlinedButton(
                        onClick = { },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(dimens.cardCornerS),
                    ) {
                        Text("📤 خروجی اکسل فروش", fontSize = dimens.fontS)
                    }
                    Spacer(Modifier.height(dimens.spacingS))
                    OutlinedButton(
                        onClick = { },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(dimens.cardCornerS),
                    ) {
                        Text("📊 گزارش کامل", fontSize = dimens.fontS)
                    }
                }
            }
        }
        item {
            MaterialCard(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCornerM),
                elevation = CardDefaults.cardElevation(dimens.elevationM),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
            ) {
                Column(Modifier.padding(dimens.spacingM)) {
                    SectionTitle("📋 ۷ روز گذشته", dimens)
                    Spacer(Modifier.height(dimens.spacingS))
                    // Shows at most the last 7 entries of weeklySales. With fewer entries, all of
                    // them are listed.
                    val last7 = state.weeklySales.takeLast(7)
                    // The mean is over the listed days only. Sales of 100, 200 and 300 give 200,
                    // not 600 / 7. An empty weeklySales makes Kotlin's average() return NaN.
                    val avgDaily = last7.map { it.sales }.average()
                    // The dividers frame the day rows, so both are drawn even when last7 is empty.
                    HorizontalDivider(color = DividerColor)
                    for (day in last7) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingXS),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text("📅 ${day.dayName}", fontSize = dimens.fontS, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            Text("${day.sales.formatPrice()} ت", fontSize = dimens.fontS, fontWeight = FontWeight.SemiBold)
                        }
                    }
                    HorizontalDivider(color = DividerColor)
                    Spacer(Modifier.height(dimens.spacingS))
                    // This is the same avgDaily computed above, not a value from stats, so it can
                    // differ from the averageOrderValue in the summary card.
                    Text("🎯 میانگین روزانه: ${avgDaily.formatPrice()} ت", fontSize = dimens.fontS, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
