package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

import kotlinx.coroutines.delay

// Kitchen progress panel: counts down the preparation time of an order, shows its
// stage and advances the order when the countdown ends.
@Composable
private fun KitchenProgressPanel(
    order: VendorOrder,
    isDineIn: Boolean,
    isConfirming: Boolean,
    dimens: AdaptiveDimens,
    onAdvance: () -> Unit
) {
    // Prefer the server's remaining time only when it is positive. Otherwise use preparationTime
    // as minutes, falling back to 20 when it is missing or not an integer: "15" gives 900 s, and
    // null gives 1200 s.
    val totalSeconds = remember(order.id) {
        val fromApi = order.remainingSeconds
        when {
            fromApi != null && fromApi > 0 -> fromApi
            else -> ((order.preparationTime?.toIntOrNull()) ?: 20) * 60L
        }
    }
    // Keyed on order.id, so recomposing with the same order keeps the running countdown, while a
    // different order starts fresh from its own totalSeconds.
    val remaining = remember(order.id) { mutableLongStateOf(totalSeconds) }
    val autoAdvanced = remember(order.id) { mutableStateOf(false) }

    // Restarts only when order.id changes. Leaving composition cancels the loop along with the
    // remembered state.
    LaunchedEffect(order.id) {
        // totalSeconds can be zero or negative when preparationTime is "0" or negative. In that
        // case nothing counts down and onAdvance is never called automatically.
        if (totalSeconds > 0) {
            while (remaining.longValue > 0) {
                delay(1000)
                remaining.longValue = remaining.longValue - 1
            }
            // Guards the automatic onAdvance so it fires at most once per order id.
            if (!autoAdvanced.value) {
                autoAdvanced.value = true
                onAdvance()
            }
        }
    }

    val rem = remaining.longValue
    // Minutes are not capped at 59. For example, 754 s shows 12:34 and 7200 s shows 120:00.
    val min = (rem / 60).toInt()
    val sec = (rem % 60).toInt()
    // Fraction of time still left, e.g. 300 of 1200 s gives 0.25. The check on totalSeconds avoids
    // dividing by zero or a negative total.
    val progress = if (totalSeconds > 0) (rem.toFloat() / totalSeconds.toFloat()).coerceIn(0f, 1f) else 0f
    val accent = Color(0xFF7C4DFF)

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.cardCornerL),
        color = Color(0xFFF5F2FF),
        border = BorderStroke(dimens.borderThickness, accent.copy(alpha = 0.25f))
    ) {
        Column(Modifier.fillMaxWidth().padding(dimens.spacingL)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(shape = CircleShape, color = accent.copy(alpha = 0.14f)) {
                    // Draws a four-pointed star whose tips sit 6% in from each edge, with inner
                    // corners at 34%/66%.
                    Canvas(Modifier.size(dimens.avatarSizeM).padding(dimens.size(11.dp))) {
                        val p = Path().apply {
                            moveTo(size.width * 0.5f, size.height * 0.06f)
                            lineTo(size.width * 0.66f, size.height * 0.36f)
                            lineTo(size.width * 0.94f, size.height * 0.5f)
                            lineTo(size.width * 0.66f, size.height * 0.64f)
                            lineTo(size.width * 0.5f, size.height * 0.94f)
                            lineTo(size.width * 0.34f, size.height * 0.64f)
                            lineTo(size.width * 0.06f, size.height * 0.5f)
                            lineTo(size.width * 0.34f, size.height * 0.36f)
                            close()
                        }
                        drawPath(p, accent)
                    }
                }
                Spacer(Modifier.width(dimens.spacingM))
                Column(Modifier.weight(1f)) {
                    Text(
                        "در حال آماده‌سازی",
                        color = textBlack,
                        fontSize = dimens.fontM,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "وقتی زمان تمام شود، سفارش خودکار به مرحله بعد می‌رود",
                        color = textGray,
                        fontSize = dimens.fontXS
                    )
                }
            }

            // Stage indicators
            val stageKey = when (order.status) {
                "pending", "confirmed" -> "confirm"
                "delivering" -> "delivering"
                "delivered" -> "delivered"
                else -> "preparing"
            }
            // Statuses not listed above, including unknown ones, show as the preparing stage.
            OrderStageIndicator(stageKey, dimens)

            Spacer(Modifier.height(dimens.spacingM))

            // Big countdown
            Text(
                text = "%02d:%02d".format(min, sec),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = accent,
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraBold
            )

            Spacer(Modifier.height(dimens.spacingS))

            // Progress bar showing remaining time
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(accent.copy(alpha = 0.15f))
            ) {
                // Width follows progress, so the bar shrinks to nothing as time runs out.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(progress)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(4.dp))
                        .background(accent)
                )
            }

            Spacer(Modifier.height(dimens.spacingL))

            // Manual early advance calls the same onAdvance but does not set autoAdvanced. It is
            // disabled while isConfirming is true.
            Button(
                onClick = onAdvance,
                modifier = Modifier.fillMaxWidth().height(dimens.buttonHeightL),
                enabled = !isConfirming,
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isDineIn) successGreen else Color(0xFF3F51B5),
                    contentColor = Color.White,
                    disabledContainerColor = Color(0xFFBDBDBD)
                )
            ) { ConfirmButtonLabel(isConfirming, dimens, isDineIn) }

            Spacer(Modifier.height(dimens.spacingS))
            Text(
                "اگر زودتر آماده شد، همین دکمه را بزنید",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = textGray,
                fontSize = dimens.fontXS
            )
        }
    }
}
