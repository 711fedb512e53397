/*
 * Fills a lazy list with one card per courier and makes each card a selector. Tapping a card
 * writes that courier into the shared selection state and clears the dialog flag in the same
 * click. Both states are MutableState values owned by the caller, so that write triggers
 * recomposition of the cards. The card whose id matches the selection then draws with higher
 * elevation, a tinted fill and a blue border, while the others stay white with a light grey
 * border.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.management.CourierInfo
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack

private class CourierListContent(
    private val couriers: List<CourierInfo>,
    private val dimen: AdaptiveDimens,
    private val selectedCourier: MutableState<CourierInfo?>,
    private val showCourierDialog: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Items are identified by position only, since no key lambda is passed.
        lazyColumn.items(couriers.size) { index ->
            val courier = couriers[index]
            // Selection is matched by id rather than by object equality, so a different
            // CourierInfo instance with the same id still shows as selected.
            val isSelected = selectedCourier.value?.id == courier.id

            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = if (isSelected) dimen.elevationM else dimen.elevationS,
                        shape = RoundedCornerShape(dimen.cardCorner)
                    )
                    .clickable {
                        // Choosing a courier also closes the dialog, so there is no separate
                        // confirm step.
                        selectedCourier.value = courier
                        showCourierDialog.value = false
                    },
                shape = RoundedCornerShape(dimen.cardCorner),
                color = if (isSelected) primaryBlue.copy(alpha = 0.08f) else Color.White,
                border = BorderStroke(
                    dimen.borderThickness * 1.5f,
                    if (isSelected) primaryBlue else Color(0xFFEEEEEE)
                )
            ) {
                // The name's colour follows the same isSelected flag as the surface around it.
                CourierCardContent(
                    dimen = dimen,
                    isSelected = isSelected,
                    courier = courier
                )
            }
        }
    }
}

// Name of one courier inside its card, tinted when selected.
@Composable
private fun CourierCardContent(dimen: AdaptiveDimens, isSelected: Boolean, courier: CourierInfo) {
    Text(
        courier.name,
        fontWeight = FontWeight.Bold,
        fontSize = dimen.fontM,
        color = if (isSelected) primaryBlue else textBlack,
        modifier = Modifier.padding(dimen.spacingL)
    )
}
