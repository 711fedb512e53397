/*
 * Builds one item of a lazy list of status chips. For the status at the given index, it looks up
 * the count, checks whether it is the selected one, and maps the key to a colour, an icon and a
 * Persian label. It draws the chip's outer card, hands the derived values to StatusChipContent for
 * the inside, and reports taps back as the status key.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.infoBlue
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Matches the content signature of a lazy list item, taking the scope and the index. statuses must
 * cover every index the list asks for, or the lookup throws.
 */
class StatusItemContent(
    private val statuses: List<String>,
    private val statusCounts: Map<String, Int>,
    private val selectedStatus: String,
    private val onStatusClick: (String) -> Unit,
    private val dimen: AdaptiveDimens
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val status = statuses[index]
        // A status missing from statusCounts shows 0.
        val count = statusCounts[status] ?: 0
        val isSelected = selectedStatus == status
        // The three when blocks share the same five keys. An unknown key falls back to textGray,
        // the list icon and the raw key as its label, so a new status needs an entry in all three.
        // For example, "pending" would show as gray, list icon, "pending".
        val statusColor = when (status) {
            "confirm"    -> infoBlue
            "preparing"  -> Color(0xFF9C27B0)
            "delivering" -> Color(0xFF3F51B5)
            "delivered"  -> successGreen
            "cancelled"  -> Color(0xFFF44336)
            else         -> textGray
        }
        val statusIcon = when (status) {
            "confirm"    -> Icons.Default.CheckCircle
            "preparing"  -> Icons.Default.LocalFireDepartment
            "delivering" -> Icons.Default.LocalShipping
            "delivered"  -> Icons.Default.Verified
            "cancelled"  -> Icons.Default.Cancel
            else         -> Icons.Default.List
        }
        val statusLabel = when (status) {
            "confirm"    -> "تأیید سفارش"
            "preparing"  -> "آماده‌سازی"
            "delivering" -> "در حال ارسال"
            "delivered"  -> "تحویل شده"
            "cancelled"  -> "لغو شده"
            else         -> status
        }

        // The shadow uses the same rounded shape as the card so their outlines match. The border
        // is 1.5 times borderThickness, in the full status colour when selected and at 40% alpha
        // otherwise. The selected look only changes when the caller passes a new selectedStatus
        // after onStatusClick.
        Surface(
            modifier = Modifier
                .clickable { onStatusClick(status) }
                .shadow(
                    elevation = if (isSelected) dimen.elevationM else dimen.elevationS,
                    shape = RoundedCornerShape(dimen.cardCorner)
                ),
            shape = RoundedCornerShape(dimen.cardCorner),
            color = if (isSelected) statusColor else Color.White,
            border = BorderStroke(
                dimen.borderThickness * 1.5f,
                if (isSelected) statusColor else statusColor.copy(alpha = 0.4f)
            ),
            content = StatusChipContent(dimen, isSelected, statusColor, statusIcon, statusLabel, count)
        )
    }
}
