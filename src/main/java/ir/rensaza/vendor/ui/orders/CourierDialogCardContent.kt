/*
 * Draws the body of the courier-picker dialog: a card centred in the dialog lists the couriers it
 * is given, stores a tapped courier in selectedCourier, and sets showCourierDialog to false when
 * the button is pressed. CourierDialogCardContent implements a composable function type, so it can
 * be passed where dialog content is expected. Its invoke builds the box and the card and hands
 * every value unchanged to CardBody. Nothing here creates state: both MutableStates belong to the
 * caller and are written in place, so any composable reading them sees the change. The selected
 * courier is highlighted by comparing ids, not instances.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.rensaza.vendor.ui.management.CourierInfo
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Dialog content: a card holding the courier list, centred in the space the dialog gives it.
 */
private class CourierDialogCardContent(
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
                // CardBody gets the same state objects, not copies, so its writes reach the
                // caller's state directly.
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

/**
 * Body of the courier card: a tap on a courier selects it, the button closes the dialog.
 */
@Composable
private fun CardBody(
    dimen: AdaptiveDimens,
    couriers: List<CourierInfo>,
    showCourierDialog: MutableState<Boolean>,
    buttonColors: ButtonColors,
    selectedCourier: MutableState<CourierInfo?>
) {
    // One padding wraps the title, the rows and the button, so the button lines up with the
    // courier rows.
    Column(Modifier.padding(dimen.spacingL)) {
        Text("انتخاب پیک", fontSize = dimen.fontL, fontWeight = FontWeight.Bold, color = primaryBlue)
        // On an empty list the message takes the place of the rows. The close button below still
        // renders, so the dialog can always be dismissed.
        if (couriers.isEmpty()) {
            Text("📋 هیچ پیکی یافت نشد", color = textGray)
        }
        // Reading selectedCourier.value in each row makes the rows recompose when the selection
        // changes. Because the comparison is by id, a courier with the same id but a different
        // instance still shows as selected. Tapping a row only writes the state. The dialog stays
        // open until the button is pressed.
        couriers.forEach { courier ->
            Text(
                courier.name,
                modifier = Modifier.fillMaxWidth().clickable { selectedCourier.value = courier }.padding(dimen.spacingM),
                color = if (selectedCourier.value?.id == courier.id) primaryBlue else textBlack,
                fontWeight = FontWeight.Bold
            )
        }
        // The button only sets showCourierDialog to false. selectedCourier keeps the last courier
        // tapped, and it stays null if no row was tapped.
        Button(onClick = { showCourierDialog.value = false }, modifier = Modifier.fillMaxWidth(), colors = buttonColors) {
            Text("بستن")
        }
    }
}
