/*
 * Draws the inside of an order-status chip: a row with the status icon, its label and a round
 * badge holding the count. StatusChipContent lays out the row and passes the same selection state
 * and status colour on to StatusCountContent, which fills the badge. When the chip is selected,
 * the foreground turns white. When it is not, the icon and badge use the status colour and the
 * label stays black.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import ir.rensaza.vendor.ui.theme.textBlack

/**
 * Implementing the composable function type lets an instance be passed directly as a Surface
 * content lambda. Every value is fixed at construction, so a change of selection or count needs a
 * new instance.
 */
class StatusChipContent(
    private val dimen: AdaptiveDimens,

    private val isSelected: Boolean,
    private val statusColor: Color,
    private val statusIcon: ImageVector,
    private val statusLabel: String,
    private val count: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(
                horizontal = dimen.spacingL,
                vertical = dimen.spacingM
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label next to the icon carries the meaning, so the icon has no content
            // description.
            Icon(
                imageVector = statusIcon,
                contentDescription = null,
                modifier = Modifier.size(dimen.iconM),
                tint = if (isSelected) Color.White else statusColor
            )
            Spacer(modifier = Modifier.width(dimen.spacingS))
            Text(
                text = statusLabel,
                color = if (isSelected) Color.White else textBlack,
                fontSize = dimen.fontS,
                fontWeight = FontWeight.Bold
            )
            // The badge is a square of avatarS made round by CircleShape. Its fill is white at 25%
            // alpha when selected and the status colour at 12% alpha otherwise.
            Spacer(modifier = Modifier.width(dimen.spacingM))

            // بج تعداد
            Surface(
                modifier = Modifier.size(dimen.avatarS),
                shape = CircleShape,
                color = if (isSelected) Color.White.copy(alpha = 0.25f)
                else statusColor.copy(alpha = 0.12f),
                content = StatusCountContent(count, dimen, isSelected, statusColor)
            )
        }
    }
}

/**
 * The count inside the chip's badge, white on a selected chip and in the status colour otherwise.
 */
private class StatusCountContent(
    private val count: Int,
    private val dimen: AdaptiveDimens,
    private val isSelected: Boolean,
    private val statusColor: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Box centres the number inside the fixed-size badge.
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = count.toString(),
                color = if (isSelected) Color.White else statusColor,
                fontSize = dimen.fontXS,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
