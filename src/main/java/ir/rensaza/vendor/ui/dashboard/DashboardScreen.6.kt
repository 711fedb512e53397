package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// Titled card listing up to five best-selling products, with a placeholder
// when there are none.
@Composable
internal fun TopProductsCard(list: List<TopProduct>, dimens: AdaptiveDimens) {
    // The shadow uses the same rounded shape as the card so it follows the card's corners.
    Card(modifier = Modifier.fillMaxWidth().shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)), shape = RoundedCornerShape(dimens.cardCorner), colors = CardDefaults.cardColors(containerColor = pureWhite)) {
        Column(modifier = Modifier.padding(dimens.spacingL)) {
            Text("پرفروش‌ترین محصولات", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = textBlack)
            Spacer(modifier = Modifier.height(dimens.spacingM))
            if (list.isEmpty()) {
                Box(modifier = Modifier.fillMaxWidth().height(60.dp), contentAlignment = Alignment.Center) {
                    Text("هنوز فروشی ثبت نشده است", fontSize = dimens.fontM, color = textGray)
                }
            } else {
                // take(5) caps the list at five rows and returns the whole list when it has fewer.
                list.take(5).forEachIndexed { i, product ->
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
                        // Rank badge colour: first three ranks get their own colour, the rest grey
                        Surface(modifier = Modifier.size(dimens.avatarS), shape = CircleShape, color = when(i) {
                            0 -> Color(0xFFFF6D00)
                            1 -> Color(0xFFFFAB00)
                            2 -> Color(0xFF4CAF50)
                            else -> Color(0xFFBDBDBD)
                        }) {
                            Box(contentAlignment = Alignment.Center) {
                                // The index starts at 0, so the badge shows a 1-based rank.
                                Text("${i + 1}", fontSize = dimens.fontS, fontWeight = FontWeight.Bold, color = Color.White)
                            }
                        }
                        Spacer(modifier = Modifier.width(dimens.spacingM))
                        TopProductImage(product, dimens)
                        Spacer(modifier = Modifier.width(dimens.spacingM))
                        // weight(1f) gives the name column the leftover width, so the price stays
                        // at the row's end and long names are cut to one line.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                product.name,
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.Medium,
                                color = textBlack,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Text("${product.count} فروش", fontSize = dimens.fontS, color = textGray)
                        }
                        // The count is widened to Long before multiplying by 25000, so large
                        // counts cannot overflow Int. For example, 100,000 × 25000 =
                        // 2,500,000,000, which is above Int's maximum. With 4 sales, 100000 is
                        // passed to formatPrice.
                        Text(formatPrice(product.count.toLong() * 25000), fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = primaryBlue)
                    }
                    // A divider goes only between visible rows, never after the last one. The last
                    // visible index is min(size, 5) - 1, so with 3 products dividers follow rows 0
                    // and 1.
                    if (i < minOf(list.size, 5) - 1) Divider(color = cardBorder)
                }
            }
        }
    }
}
