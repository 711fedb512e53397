package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textLight

@Composable
private fun OrderTypeFilterBar(selected: String, dimens: AdaptiveDimens, onSelect: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(androidx.compose.ui.graphics.Color.White)
            .padding(horizontal = dimens.spacingM, vertical = dimens.spacingM),
        horizontalArrangement = Arrangement.spacedBy(dimens.spacingM),
        verticalAlignment = Alignment.Top
    ) {
        // Each key is what onSelect reports. A selected value matching none of these keys leaves
        // every chip unselected.
        val options = listOf(
            Triple("all", "همه", Icons.Default.List),
            Triple("delivery", "پیک", Icons.Default.LocalShipping),
            Triple("dine_in", "حضوری", Icons.Default.Restaurant)
        )
        options.forEach { (key, label, icon) ->
            val isSelected = selected == key
            // Only "dine_in" and "delivery" get an accent colour; "all" and any other key fall
            // back to textBlack.
            val activeColor = when (key) {
                "dine_in" -> successGreen
                "delivery" -> primaryBlue
                else -> textBlack
            }
            val baseBackground = when (key) {
                "dine_in" -> androidx.compose.ui.graphics.Color(0xFFE8F5E9) // Soft Green BG
                "delivery" -> primaryBlue.copy(alpha = 0.1f)               // Soft Blue BG
                else -> androidx.compose.ui.graphics.Color(0xFFF5F5F5)     // Soft Gray BG
            }
            // A selected chip is filled solid with its accent colour. For "all" the accent is
            // textBlack, so it shows white text and icon on black.
            val backgroundColor = if (isSelected) activeColor else baseBackground
            // weight(1f) on every chip splits the row equally, so with three options each takes a
            // third of the width.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onSelect(key) },
                shape = RoundedCornerShape(dimens.cardCorner),
                color = backgroundColor,
                border = BorderStroke(
                    if (isSelected) 0.dp else dimens.borderThickness,
                    if (isSelected) androidx.compose.ui.graphics.Color.Transparent else cardBorder
                )
            ) {
                Row(
                    modifier = Modifier.padding(vertical = dimens.spacingM),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The icon has no content description because the label beside it carries the
                    // meaning.
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = if (isSelected) androidx.compose.ui.graphics.Color.White else activeColor,
                        modifier = Modifier.size(dimens.iconS)
                    )
                    Spacer(modifier = Modifier.width(dimens.spacingS))
                    Text(
                        text = label,
                        color = if (isSelected) androidx.compose.ui.graphics.Color.White else textBlack,
                        fontSize = dimens.fontM,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                    )
                }
            }
        }
    }
}

@Composable
private fun StatusBar(
    statuses: List<String>,
    selectedStatus: String,
    statusCounts: Map<String, Int>,
    dimens: AdaptiveDimens,
    onStatusClick: (String) -> Unit
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(androidx.compose.ui.graphics.Color.White)
            .padding(vertical = dimens.spacingS),
        contentPadding = PaddingValues(horizontal = dimens.spacingM),
        horizontalArrangement = Arrangement.spacedBy(dimens.spacingS)
    ) {
        items(statuses.size) { index ->
            val status = statuses[index]
            val isSelected = selectedStatus == status
            // A status missing from statusCounts shows a count of 0 instead of hiding the badge.
            val count = statusCounts[status] ?: 0
            val activeColor = primaryBlue
            val inactiveColor = textLight
            val containerColor = if (isSelected) primaryBlue.copy(alpha = 0.1f) else androidx.compose.ui.graphics.Color(0xFFF8FAFC)
            val contentColor = if (isSelected) activeColor else inactiveColor
            // Selection is an exact string match against selectedStatus, so a value outside
            // statuses highlights nothing.
            Surface(
                modifier = Modifier.clickable { onStatusClick(status) },
                shape = RoundedCornerShape(dimens.buttonCorner),
                color = containerColor,
                border = BorderStroke(if (isSelected) dimens.borderThickness else 0.dp, if (isSelected) primaryBlue else androidx.compose.ui.graphics.Color.Transparent)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingS),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = Order.RawOrderStatus.getPersianLabel(status),
                        color = contentColor,
                        fontSize = dimens.fontS,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.width(dimens.elementSpacing))
                    // Count badge
                    Surface(
                        shape = CircleShape,
                        color = contentColor.copy(alpha = 0.2f)
                    ) {
                        Text(
                            text = count.toString(),
                            color = contentColor,
                            fontSize = dimens.fontXs,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = dimens.elementSpacing, vertical = 1.dp)
                        )
                    }
                }
            }
        }
    }
}
