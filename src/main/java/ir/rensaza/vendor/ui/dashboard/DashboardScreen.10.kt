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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray

/**
 * One ranked row: a colored rank circle, the product image, then the name with its sales count and
 * an amount.
 */
@Composable
fun ProductDetailCard(
    rank: Int, 
    product: TopProduct,
    dimens: AdaptiveDimens
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimens.spacingM),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ۱. دایره شماره رتبه
        Surface(
            modifier = Modifier.size(dimens.avatarS),
            shape = CircleShape,
            color = when (rank) {
                // Only ranks 1 to 3 get their own color. Every other value, including zero or a
                // negative rank, falls through to gray.
                1 -> Color(0xFFFF6D00) // Orange
                2 -> Color(0xFFFFAB00) // Amber
                3 -> Color(0xFF4CAF50) // Green
                else -> Color(0xFFBDBDBD) // Gray
            }
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = rank.toString(),
                    color = PureWhite,
                    fontSize = dimens.fontS,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        Spacer(modifier = Modifier.width(dimens.spacingM))
        
        // ۲. تصویر محصول
        TopProductImage(product = product, dimens = dimens)
        
        // The info column below has weight 1f, so it takes all leftover width and keeps the arrow
        // button at the row's end.
        Spacer(modifier = Modifier.width(dimens.spacingM))
        
        // ۳. اطلاعات محصول (اسم و تعداد فروش)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Kept to one line with an ellipsis so a long name cannot push the sales row down or
            // grow the row's height.
            Text(
                text = product.name,
                color = TextBlack,
                fontSize = dimens.fontM,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimens.spacingM),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "${product.count} فروش",
                    color = TextGray,
                    fontSize = dimens.fontS
                )
                Text(
                    text = "•",
                    color = TextGray,
                    fontSize = dimens.fontS
                )
                // The 25000L literal makes the product a Long, so a large Int count cannot
                // overflow. For example, a count of 4 passes 100000 to formatPrice.
                Text(
                    text = formatPrice(product.count * 25000L),
                    color = PrimaryBlue,
                    fontSize = dimens.fontS,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        
        // ۴. آیکن مشاهده جزئیات
        IconButton(
            onClick = { },
            modifier = Modifier.size(dimens.iconXL)
        ) {
            // The icon is drawn at iconS inside a button sized iconXL, so the touch area is larger
            // than the visible arrow.
            Icon(
                imageVector = Icons.Default.ArrowForward,
                contentDescription = "جزئیات",
                modifier = Modifier.size(dimens.iconS),
                tint = PrimaryBlue
            )
        }
    }
}
