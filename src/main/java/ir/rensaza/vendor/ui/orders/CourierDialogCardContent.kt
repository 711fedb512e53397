package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Dialog content: a card holding the courier list, centred in the space the dialog gives it.
 */
private class OrderDetailCardContent(
    private val dimen: AdaptiveDimens,
    private val couriers: List<CourierInfo>,
    private val showCourierDialog: MutableState<Boolean>,
    private val buttonColors: ButtonColors,
    private val selectedCourier: MutableState<CourierInfo?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The width is 90% of the available space and the height is capped at 500 dp, and
            // shorter content keeps its natural height. Shadow and card use the same corner shape
            // so the shadow follows the rounded outline.
            Card(
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .heightIn(max = 500.dp)
                    .shadow(
                        elevation = dimen.elevationL,
                        shape = RoundedCornerShape(dimen.cardCornerL)
                    ),
                shape = RoundedCornerShape(dimen.cardCornerL),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                CardBody(
                    dimen = dimen,
                    couriers = couriers,
                    showCourierDialog = showCourierDialog,
                    buttonColors = buttonColors,
                    selectedCourier = selectedCourier
                )
            }
        }
    }
}
