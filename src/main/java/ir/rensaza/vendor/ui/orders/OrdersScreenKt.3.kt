package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

// Draws each stage of an order as a circle with a label, joined by bars that show progress.
@Composable
private fun OrderStageIndicator(
    currentStage: String,
    dimens: AdaptiveDimens
) {
    data class Step(val key: String, val label: String, val color: Color, val icon: ImageVector)
    // List order defines the progression, because done and current are decided by comparing
    // positions with currentIndex.
    val steps = listOf(
        Step("confirm", "تأیید سفارش", Color(0xFF2196F3), Icons.Filled.CheckCircle),
        Step("preparing", "آماده\u200cسازی", Color(0xFF9C27B0), Icons.Filled.LocalFireDepartment),
        Step("delivering", "در حال ارسال", Color(0xFF3F51B5), Icons.Filled.LocalShipping),
        Step("delivered", "تحویل شده", Color(0xFF4CAF50), Icons.Filled.Verified)
    )
    // An unknown stage falls back to the second step
    val currentIndex = steps.indexOfFirst { it.key == currentStage }.let { if (it < 0) 1 else it }

    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingS),
        verticalAlignment = Alignment.CenterVertically
    ) {
        steps.forEachIndexed { index, step ->
            val isDone = index < currentIndex
            val isCurrent = index == currentIndex

            // Equal weights give all four steps the same width whatever their label length.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Left line
                    if (index > 0) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(3.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(if (index <= currentIndex) step.color else Color(0xFFE0E0E0))
                        )
                    }

                    // Icon circle
                    Surface(
                        modifier = Modifier.size(dimens.avatarS),
                        shape = CircleShape,
                        color = if (isDone) step.color else if (isCurrent) step.color else Color(0xFFF0F0F0),
                        border = if (!isDone && !isCurrent) BorderStroke(dimens.borderThickness * 1.5f, Color(0xFFD0D0D0)) else BorderStroke(0.dp, Color.Transparent)
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            // Completed steps swap their own icon for a check mark on a filled
                            // circle.
                            if (isDone) {
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(dimens.iconS),
                                    tint = Color.White
                                )
                            } else {
                                // The current step shows a white icon on its filled circle, and
                                // later steps show a colored icon on a grey, bordered circle.
                                Icon(
                                    imageVector = step.icon,
                                    contentDescription = null,
                                    modifier = Modifier.size(dimens.iconS),
                                    tint = if (isCurrent) Color.White else step.color
                                )
                            }
                        }
                    }

                    // Right line
                    if (index < steps.size - 1) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(3.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(if (index < currentIndex) step.color else Color(0xFFE0E0E0))
                        )
                    }
                }

                Spacer(modifier = Modifier.height(dimens.spacingXS))

                // Labels may wrap within the narrow column, so they are capped at two lines.
                Text(
                    text = step.label,
                    color = if (isDone || isCurrent) step.color else textGray,
                    fontSize = dimens.fontXS,
                    fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            }
        }
    }
}
