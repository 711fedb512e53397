/*
 * Lays out an order details sheet as a padded LazyColumn: a drag handle, a bold title, a card
 * showing the order and a full-width close button. The order is fixed at construction.
 * selectedOrder is the caller's state holder and is handed to OrderHistoryDismissAction for the
 * close button. The card and button bodies come from OrderHistoryColumnContent and
 * OrderHistoryCloseLabel. Each is brought into scope with with(...) so its invoke runs inside that
 * slot.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack

/**
 * Renders the details sheet for one fixed order. The selection state is shared with the caller, so
 * clicks here change what the caller sees.
 */
internal class OrderDetailsSheetContent(
    private val dimen: AdaptiveDimens,
    private val selectedOrder: MutableState<OrderHistoryItem?>,
    private val order: OrderHistoryItem,
) {
    /**
     * Content takes no parameters and reads only constructor values, so an instance draws the same
     * order every time it is composed.
     */
    @Composable
    fun Content() {
        // The spacingXL padding applies around the whole list, the drag handle included.
        LazyColumn(modifier = Modifier.padding(dimen.spacingXL)) {
            // All parts sit in a single item, so the whole sheet scrolls and composes as one block
            // rather than item by item.
            item {
                // Drag handle at the top of the details sheet
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = dimen.spacingM),
                    contentAlignment = Alignment.Center,
                ) {
                    // A bar iconXL wide and spacingS tall. Its ends look fully round only when
                    // spacingXS is at least half of spacingS.
                    Box(
                        modifier = Modifier
                            .width(dimen.iconXL)
                            .height(dimen.spacingS)
                            .clip(RoundedCornerShape(dimen.spacingXS))
                            .background(Color(0xFFDDDDDD)),
                    )
                }
                // fontXL with ExtraBold, the largest text size set directly in this class.
                Text("جزئیات سفارش", color = textBlack, fontSize = dimen.fontXL, fontWeight = FontWeight.ExtraBold)
                // spacingM here and again below the card gives equal gaps on both sides of it.
                Spacer(Modifier.height(dimen.spacingM))
                // The card body comes from the shown order alone and does not read the selection
                // state.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(dimen.cardCorner),
                    colors = CardDefaults.cardColors(containerColor = pureWhite),
                    elevation = CardDefaults.cardElevation(defaultElevation = dimen.elevationS),
                    content = { with(OrderHistoryColumnContent(dimen, order)) { invoke() } },
                )
                // The close label object is rebuilt whenever the button content recomposes, while
                // the click handler is remembered.
                Spacer(Modifier.height(dimen.spacingM))
                // Keyed on the state holder, so the same click handler is reused across
                // recompositions until a different MutableState is passed in.
                Button(
                    onClick = remember(selectedOrder) { OrderHistoryDismissAction(selectedOrder) },
                    modifier = Modifier.fillMaxWidth().height(dimen.buttonHeight),
                    shape = RoundedCornerShape(dimen.cardCorner),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                    content = { with(OrderHistoryCloseLabel(dimen)) { invoke() } },
                )
            }
        }
    }
}
