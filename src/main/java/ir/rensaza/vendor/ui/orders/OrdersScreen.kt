/*
 * Renders the vendor's order screen right-to-left: a loading view, a full-screen error, or filter
 * bars over the filtered order list, with an order detail dialog and timed success and error bars
 * on top. OrdersViewModel holds the data. The screen reads its uiState flow and sends taps back
 * through its methods, so most of what is drawn follows that state. OrderDetailContent builds the
 * scrollable panel for one order. For confirmed or preparing orders it hosts KitchenProgressPanel,
 * which counts down the preparation time and calls back to advance the order. OrderCard, the row
 * helpers and formatPrice share layout and Persian price formatting.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.management.CourierInfo
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.cardSurface
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textDark
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.ui.theme.warningOrange
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Surface
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textLight
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.MoneyOff
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import ir.rensaza.vendor.ui.theme.CardBorder
import ir.rensaza.vendor.ui.theme.ErrorRed
import ir.rensaza.vendor.ui.theme.InfoBlue
import ir.rensaza.vendor.ui.theme.lightGray
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.SuccessGreen
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray
import ir.rensaza.vendor.ui.theme.WarningOrange
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material.icons.filled.Timer
import java.text.NumberFormat
import java.util.Locale
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.Verified

@Composable
fun OrdersScreen() {
    // One AdaptiveDimens value supplies every size, spacing and font size used below. It is handed
    // to each helper composable as a parameter, so the helpers scale together with this screen.
    val dims = adaptiveDimens()
    // remember keeps this one OrdersViewModel instance across recompositions only. When the screen
    // leaves composition or its activity is recreated, a new instance is built with fresh state,
    // and the launch effect below loads the data again.
    val viewModel = remember { OrdersViewModel() }
    // collectAsState turns the view model's flow into Compose state. Each uiState.value read
    // during composition subscribes the reading scope, so every new state the view model emits
    // recomposes the parts that read it.
    val uiState = viewModel.uiState.collectAsState()

    // Auto-load data on launch
    LaunchedEffect(Unit) {
        // The Unit key runs this effect once per entry into composition, so recomposition does not
        // repeat the two requests. They are called one after the other, orders first.
        viewModel.loadOrders()
        viewModel.loadCouriers()
    }

    // Auto-clear success message
    LaunchedEffect(uiState.value.successMessage) {
        // The effect is keyed on the message text. A new message cancels the running wait and
        // starts a fresh 3 s timer. A reset to null restarts the effect with nothing to do, so
        // only the latest message is timed.
        if (uiState.value.successMessage != null) {
            // If the key changes or the screen leaves composition during this delay, the coroutine
            // is cancelled here and clearMessages is not reached for the old message.
            delay(3000)
            viewModel.clearMessages()
        }
    }

    // Auto-clear an error message shown over the list
    LaunchedEffect(uiState.value.errorMessage) {
        // Only an error shown over a non-empty list times out. With no orders, the error fills the
        // screen through the branch below and stays until retry. The list is checked once when the
        // effect starts, not again after the delay.
        if (uiState.value.errorMessage != null && uiState.value.orders.isNotEmpty()) {
            delay(3000)
            viewModel.clearMessages()
        }
    }

    // Forces right-to-left layout for the whole screen whatever the device locale. Start is the
    // right edge, Row children run from right to left, and every Alignment.Start or TopStart below
    // depends on this.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The root Box stacks layers: the main content first, then the detail dialog and the
        // success and error bars. The bars draw over the content because later children of a Box
        // sit on top.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            // Branch order matters. isLoading wins over everything, so a reload hides even a
            // non-empty list behind the spinner. The full-screen error needs an empty list, and
            // any other state shows the filters and list.
            when {
                uiState.value.isLoading -> {
                    // The spinner and its caption are centred in the full area rather than placed
                    // at the root Box's TopStart corner.
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(dims.iconXL),
                                color = primaryBlue,
                            )
                            Spacer(Modifier.height(dims.spacingS))
                            Text(
                                text = "در حال بارگذاری سفارشات...",
                                color = textGray,
                                fontSize = dims.fontS,
                            )
                        }
                    }
                }

                // An error with no orders gets the whole screen. The not-null assertion on the
                // message text below relies on this check of the same state value.
                uiState.value.errorMessage != null && uiState.value.orders.isEmpty() -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(
                            modifier = Modifier.padding(dims.spacingXXL),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = "خطا",
                                color = errorRed,
                                fontSize = dims.fontL,
                                fontWeight = FontWeight.Bold,
                            )
                            Spacer(Modifier.height(dims.spacingS))
                            Text(
                                text = uiState.value.errorMessage!!,
                                color = errorRed,
                                fontSize = dims.fontM,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(dims.spacingL))
                            // Retry calls loadOrders only; couriers are not requested again from
                            // this button.
                            Button(
                                onClick = { viewModel.loadOrders() },
                                modifier = Modifier.height(dims.buttonHeightS),
                                shape = RoundedCornerShape(dims.cardCornerS),
                                colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                            ) {
                                Text("تلاش مجدد", fontSize = dims.fontS)
                            }
                        }
                    }
                }

                else -> {
                    // Normal content: the order-type chips, then the status chips, then either the
                    // empty state or the list, stacked top to bottom in this Column.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Order type filter
                        OrderTypeFilterBar(
                            uiState.value.orderTypeFilter,
                            dims,
                            { viewModel.setOrderTypeFilter(it) },
                        )

                        // Status filter bar
                        StatusBar(
                            uiState.value.statuses,
                            uiState.value.selectedStatus,
                            uiState.value.statusCounts,
                            dims,
                            { viewModel.selectStatus(it) },
                        )

                        // getFilteredOrders runs on every recomposition of this branch and takes
                        // no arguments. The type and status choices it applies therefore come from
                        // the view model's own state, set through setOrderTypeFilter and
                        // selectStatus.
                        val filtered = viewModel.getFilteredOrders()

                        // An empty result covers two cases: no orders at all, and no orders
                        // matching the current chips. The filter bars stay visible above, so the
                        // user can change the filter from here.
                        if (filtered.isEmpty()) {
                            // Empty state
                            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    // The bag icon is drawn at twice iconXL, with its tint at half
                                    // alpha.
                                    Icon(
                                        imageVector = Icons.Default.ShoppingBag,
                                        contentDescription = null,
                                        modifier = Modifier.size(dims.iconXL * 2),
                                        tint = textGray.copy(alpha = 0.5f),
                                    )
                                    Spacer(Modifier.height(dims.spacingM))
                                    // The empty text follows the type filter. The "dine_in" and
                                    // "delivery" keys get their own wording; "all" or any other
                                    // value falls to the generic text.
                                    val emptyMsg = when (uiState.value.orderTypeFilter) {
                                        "dine_in" -> "هیچ سفارش حضوری در این وضعیت نیست"
                                        "delivery" -> "هیچ سفارش پیک در این وضعیت نیست"
                                        else -> "هیچ سفارشی در این وضعیت نیست"
                                    }
                                    Text(
                                        text = emptyMsg,
                                        color = textGray,
                                        fontSize = dims.fontM,
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            }
                        } else {
                            // Order list
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = dims.spacingM, vertical = 0.dp)
                                    .background(Color.White),
                                verticalArrangement = Arrangement.spacedBy(dims.spacingM),
                                // Keying by id keeps each card's item state with its order when
                                // the list reorders; a tap opens the order's detail dialog.
                                content = OrdersLazyListContent(filtered, dims, viewModel),
                            )
                        }
                    }
                }
            }

            // Order detail modal
            uiState.value.showOrderDetail?.let { order ->
                Dialog(
                    onDismissRequest = { viewModel.showOrderDetail(null) },
                    properties = DialogProperties(
                        usePlatformDefaultWidth = false,
                        decorFitsSystemWindows = false,
                    ),
                ) {
                    // The dialog properties let this Box cover the whole window, so it paints its
                    // own 70% black scrim. Tapping the scrim calls showOrderDetail(null), the same
                    // call a back press makes through onDismissRequest, and that null state
                    // removes the dialog.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.7f))
                            .padding(dims.spacingXL)
                            .clickable { viewModel.showOrderDetail(null) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The card fills the scrim Box inside two layers of padding: the Box's
                        // spacingXL, then its own spacingXL on three sides and spacingXXL at the
                        // bottom. Its bottom inset is therefore larger than the others.
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxSize()
                                .padding(start = dims.spacingXL, end = dims.spacingXL, top = dims.spacingXL, bottom = dims.spacingXXL)
                                .clickable(enabled = false, onClick = {}),
                            shape = RoundedCornerShape(dims.cardCorner),
                            colors = CardDefaults.cardColors(containerColor = cardSurface),
                            elevation = CardDefaults.cardElevation(defaultElevation = 12.dp),
                            // The updating flag is read from the state, so a pending action on
                            // this order disables the panel's buttons.
                            content = OrderDetailCardContent(order, viewModel, dims, uiState),
                        )
                        // A failed confirm / status / courier call tells the user here.
                        uiState.value.errorMessage?.let { msg ->
                            ErrorMessageBar(msg, dims, Modifier.align(Alignment.BottomCenter))
                        }
                    }
                }
            }

            // Success message toast
            uiState.value.successMessage?.let { msg ->
                Snackbar(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(dims.spacingXL),
                    shape = RoundedCornerShape(dims.cardCorner),
                    containerColor = successGreen,
                    contentColor = pureWhite,
                ) {
                    // In the right-to-left layout the check icon comes first, at the right,
                    // followed by the message text.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(dims.spacingXS),
                    ) {
                        Icon(
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = null,
                            modifier = Modifier.size(dims.iconM),
                            tint = pureWhite,
                        )
                        Text(text = msg, color = pureWhite)
                    }
                }
            }

            // Error message toast over the list (the full-screen error covers the empty list; with
            // the detail dialog open it shows in the dialog, where the actions are).
            uiState.value.errorMessage?.takeIf { uiState.value.orders.isNotEmpty() && uiState.value.showOrderDetail == null }?.let { msg ->
                ErrorMessageBar(msg, dims, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}

// ═══════════════════════════════════════════════════════════════════════════════
// UTILITY COMPOSABLES
// ═══════════════════════════════════════════════════════════════════════════════

// The error message, drawn like the success message in the error colour.
@Composable
private fun ErrorMessageBar(msg: String, dims: AdaptiveDimens, modifier: Modifier) {
    // Placement comes from the caller's modifier. OrdersScreen passes an alignment to the bottom
    // centre of either the root Box or the dialog's scrim Box, and the spacingXL padding is added
    // after that alignment.
    Snackbar(
        modifier = modifier.padding(dims.spacingXL),
        shape = RoundedCornerShape(dims.cardCorner),
        containerColor = errorRed,
        contentColor = pureWhite,
    ) {
        Text(text = msg, color = pureWhite)
    }
}

/**
 * Puts the label at the start and the value at the end of a full-width row, both top-aligned, so a
 * value that wraps grows downward. This overload differs from the icon InfoRow further down only
 * by parameter types, so a call whose first argument is a String resolves here.
 */
@Composable
private fun InfoRow(label: String, value: String, dims: AdaptiveDimens, valueColor: Color = textDark) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            color = textGray,
            fontSize = dims.fontS,
        )
        Text(
            text = value,
            color = valueColor,
            fontWeight = FontWeight.Medium,
            fontSize = dims.fontS,
        )
    }
}

/**
 * Puts label and value at opposite ends with a small vertical gap. The value always uses the dark
 * text colour and medium weight, unlike the InfoRow above, which takes a value colour.
 */
@Composable
private fun SummaryRow(label: String, value: String, dims: AdaptiveDimens) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dims.spacingXXS),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = label, color = textGray, fontSize = dims.fontS)
        Text(text = value, color = textDark, fontWeight = FontWeight.Medium, fontSize = dims.fontS)
    }
}

/**
 * Draws one payment line: icon, label, amount. The label takes the row's leftover width through
 * weight(1f), which pushes the amount to the end edge whatever the label length.
 */
@Composable
private fun PaymentRow(method: String, label: String, amount: String, icon: ImageVector, dims: AdaptiveDimens) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dims.spacingXXS),
        horizontalArrangement = Arrangement.spacedBy(dims.spacingXS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is 8.dp smaller than iconM; with an iconM of 24.dp it is drawn at 16.dp.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(dims.iconM - 8.dp), tint = primaryBlue)
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = textDark,
            fontSize = dims.fontS,
        )
        Text(text = amount, color = textDark, fontWeight = FontWeight.Medium, fontSize = dims.fontS)
    }
}

// Label and colour variant of one order action button.
private class OrderActionConfig(val labelFa: String, val variant: String)

/**
 * Draws one full-width order action button. Its colours come from action.variant, its text is
 * action.labelFa, and onClick is passed straight through.
 */
@Composable
private fun ActionButton(
    action: OrderActionConfig,
    dims: AdaptiveDimens,
    onClick: () -> Unit,
) {
    /**
     * The known variants are "primary", "success", "warning" and "outline". Matching is exact, so
     * any other string, including a differently cased one, gets the grey container colour.
     */
    val colors = when (action.variant) {
        "primary" -> ButtonDefaults.buttonColors(containerColor = primaryBlue)
        "success" -> ButtonDefaults.buttonColors(containerColor = successGreen)
        "warning" -> ButtonDefaults.buttonColors(containerColor = warningOrange)
        "outline" -> ButtonDefaults.outlinedButtonColors(contentColor = primaryBlue)
        else -> ButtonDefaults.buttonColors(containerColor = textGray)
    }

    /**
     * Only the outline variant gets a 1.dp border, paired with the outlined button colours above;
     * the filled variants get no border.
     */
    val border: BorderStroke? = if (action.variant == "outline") {
        BorderStroke(1.dp, primaryBlue)
    } else null

    /**
     * The button spans its parent's width at the small button height.
     */
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(dims.buttonHeightS),
        shape = RoundedCornerShape(dims.cardCornerS),
        colors = colors,
        border = border,
    ) {
        Text(
            text = action.labelFa,
            fontWeight = FontWeight.Medium,
            fontSize = dims.fontS,
        )
    }
}

/**
 * Draws three equal chips for the order-type filter. The chip whose key equals selected is drawn
 * solid. Tapping a chip hands its key to onSelect, and the caller's state change then recomposes
 * this bar with the new selection.
 */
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
        // Each option is a key, a Persian label and an icon. The keys are passed to onSelect and
        // compared with selected, so the filter value must be exactly "all", "delivery" or
        // "dine_in" for any chip to appear selected.
        val options = listOf(
            Triple("all", "همه", Icons.Default.List),
            Triple("delivery", "پیک", Icons.Default.LocalShipping),
            Triple("dine_in", "حضوری", Icons.Default.Restaurant)
        )
        // The chips are emitted in list order, so under the right-to-left layout the "all" chip
        // sits at the right edge.
        options.forEach { (key, label, icon) ->
            val isSelected = selected == key
            // Accent per key: green for dine-in, blue for delivery, the black text colour for
            // "all". It fills a selected chip and tints the icon of an unselected one.
            val activeColor = when (key) {
                "dine_in" -> successGreen
                "delivery" -> primaryBlue
                else -> textBlack
            }
            // Fill of an unselected chip, picked per key in the same way as the accent, with "all"
            // and any other key sharing the last branch.
            val baseBackground = when (key) {
                "dine_in" -> androidx.compose.ui.graphics.Color(0xFFE8F5E9) // Soft Green BG
                "delivery" -> primaryBlue.copy(alpha = 0.1f)               // Soft Blue BG
                else -> androidx.compose.ui.graphics.Color(0xFFF5F5F5)     // Soft Gray BG
            }
            // A selected chip gets a solid accent fill; an unselected one gets the soft fill. The
            // border below follows the same flag: 0.dp and transparent when selected,
            // borderThickness in cardBorder otherwise.
            val backgroundColor = if (isSelected) activeColor else baseBackground
            // weight(1f) on each of the three Surfaces splits the row's width equally after the
            // spacedBy gaps. The whole chip, not just its text, is the tap target.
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
                    // A selected chip shows a white icon and white text on its solid fill.
                    // Otherwise the icon keeps the accent colour and the text stays in the black
                    // text colour.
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

// Persian labels of the status bar's stage keys; an unknown key shows as itself.
private object Order {
    object RawOrderStatus {
        /**
         * Maps a status-bar key to its Persian label by exact string match. Keys outside the five
         * listed, such as "pending" or a differently cased key, come back unchanged and are shown
         * as raw text.
         */
        fun getPersianLabel(status: String): String = when (status) {
            "confirm"    -> "تأیید سفارش"
            "preparing"  -> "آماده‌سازی"
            "delivering" -> "در حال ارسال"
            "delivered"  -> "تحویل شده"
            "cancelled"  -> "لغو شده"
            else         -> status
        }
    }
}

/**
 * Draws a horizontally scrolling row of status chips, one per entry in statuses, each with its
 * Persian label and a count badge. The chip equal to selectedStatus is highlighted, and a tap
 * passes that status string to onStatusClick.
 */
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
        // Items are created by index without keys, so chips are identified by position; a status
        // that moves in the list is treated as a different item.
        items(statuses.size) { index ->
            val status = statuses[index]
            val isSelected = selectedStatus == status
            // A status with no entry in statusCounts shows a count of 0 rather than hiding the
            // badge.
            val count = statusCounts[status] ?: 0
            val activeColor = primaryBlue
            val inactiveColor = textLight
            // Selected chips get a 10% blue fill and a blue border of borderThickness. Unselected
            // chips get a pale fill and a 0.dp transparent border.
            val containerColor = if (isSelected) primaryBlue.copy(alpha = 0.1f) else androidx.compose.ui.graphics.Color(0xFFF8FAFC)
            val contentColor = if (isSelected) activeColor else inactiveColor
            Surface(
                modifier = Modifier.clickable { onStatusClick(status) },
                shape = RoundedCornerShape(dimens.cardCornerS),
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
                    Spacer(modifier = Modifier.width(dimens.spacingS))
                    // Count badge
                    Surface(
                        shape = CircleShape,
                        color = contentColor.copy(alpha = 0.2f)
                    ) {
                        // The count text sits in a badge tinted with the chip's content colour at
                        // 20% alpha. CircleShape turns a badge wider than it is tall, as with
                        // large counts, into a pill.
                        Text(
                            text = count.toString(),
                            color = contentColor,
                            fontSize = dimens.fontXS,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = dimens.spacingS, vertical = 1.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the scrollable detail panel for one order. It shows the header, order-type banner,
 * customer card, items with total, and extra information with the preparation-time field and
 * payment breakdown. Then come the customer note, courier assignment, the actions for the current
 * status and a close button. It keeps the preparation time, the chosen courier and the courier
 * dialog's visibility as local state and reports order changes through its callbacks.
 */
@Composable
internal fun OrderDetailContent(
    order: VendorOrder,
    couriers: List<CourierInfo>,
    viewModel: OrdersViewModel,
    isConfirming: Boolean,
    dimens: AdaptiveDimens,
    onDismiss: () -> Unit,
    onConfirmOrder: (minutes: Int) -> Unit,
    onStatusChange: (String) -> Unit,
    onCourierSelected: (courierId: Int, courierName: String) -> Unit,
    onExternalCourier: () -> Unit
) {
    // The Android context is used for the clipboard service, the toasts and starting the dialer.
    val context = LocalContext.current
    // The whole panel scrolls as one Column. Its scroll position lives here and is kept across
    // recompositions by rememberScrollState.
    val scrollState = rememberScrollState()

    // Sets the header badge colour per status; an unknown status gets the grey text colour.
    // OrderCard repeats the same mapping, so a new status needs both updated to look the same in
    // the list and the detail.
    val statusColor = when(order.status) {
        "pending" -> WarningOrange
        "confirmed" -> InfoBlue
        "preparing" -> Color(0xFF9C27B0)
        "delivering" -> Color(0xFF3F51B5)
        "delivered" -> SuccessGreen
        "cancelled" -> Color(0xFFF44336)
        else -> TextGray
    }

    // Sets the Persian header text per status; an unknown status is shown as its raw string.
    val statusText = when(order.status) {
        "pending" -> "در انتظار"
        "confirmed" -> "تأیید شده"
        "preparing" -> "در حال آماده‌سازی"
        "delivering" -> "در حال ارسال"
        "delivered" -> "تحویل شده"
        "cancelled" -> "لغو شده"
        else -> order.status
    }

    // Dine-in is decided by the exact orderType "dine_in". Any other value, including an empty
    // one, is treated as a delivery order throughout this panel.
    val isDineIn = order.orderType == "dine_in"
    // Seeded once from the order's preparationTime string: parsed to an Int, clamped to 5..90, and
    // 20 when null or not a number. For example, "45" gives 45, "120" gives 90 and "abc" gives 20.
    // The remember has no key, so later changes to order.preparationTime do not reset it.
    var preparationTime by remember {
        mutableIntStateOf(
            order.preparationTime?.toIntOrNull()?.coerceIn(5, 90) ?: 20
        )
    }

    // State برای دیالوگ پیک‌ها
    var selectedCourier by remember { mutableStateOf<CourierInfo?>(null) }
    // Controls the courier picker drawn after the main Column. The read-only courier field and its
    // arrow set this flag, and the picker's close paths clear it. The courier picked there is held
    // in selectedCourier above.
    var showCourierDialog by remember { mutableStateOf(false) }

    // Button colours used only by the courier picker's confirm button.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = PrimaryBlue,
        contentColor = Color.White
    )

    // The Column is made scrollable before the white background and padding are applied, so the
    // padding scrolls with the content instead of staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .verticalScroll(scrollState)
            .background(Color.White)
            .padding(horizontal = dimens.spacingXL)
            .padding(top = dimens.spacingL, bottom = dimens.spacingXXL),
        horizontalAlignment = Alignment.Start
    ) {
        // ========== هدر ==========
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the customer name over the order code, followed by a copy button; in the
            // right-to-left layout this group sits at the right end of the header.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        order.customerName,
                        fontSize = dimens.fontXL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                    Text(
                        "کد سفارش: ${order.orderId}",
                        fontSize = dimens.fontXS,
                        color = TextGray
                    )
                }

                Spacer(Modifier.width(dimens.spacingM))

                // Copies the customer name as plain text, under the clip label "customer", to the
                // system clipboard, replacing whatever was there. A short toast then confirms the
                // copy.
                IconButton(
                    onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("customer", order.customerName)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, "نام مشتری کپی شد", Toast.LENGTH_SHORT).show()
                    },
                    modifier = Modifier.size(dimens.iconXL)
                ) {
                    Icon(
                        Icons.Default.ContentCopy,
                        null,
                        Modifier.size(dimens.iconS),
                        tint = PrimaryBlue
                    )
                }
            }

            // Shows the badges at the other end of the header: the dine-in badge first when it
            // applies, then the status badge coloured from statusColor.
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimens.spacingS),
                verticalAlignment = Alignment.Top
            ) {
                if (isDineIn) {
                    Surface(
                        shape = RoundedCornerShape(dimens.cardCornerS / 2),
                        color = Color(0xFFE8F5E9)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingXS),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.Default.Restaurant,
                                null,
                                Modifier.size(dimens.iconXS),
                                tint = SuccessGreen
                            )
                            Spacer(Modifier.width(dimens.spacingXS))
                            Text(
                                "حضوری",
                                fontSize = dimens.fontS,
                                fontWeight = FontWeight.Bold,
                                color = SuccessGreen
                            )
                        }
                    }
                }

                // The status badge fill is the status colour at 15% alpha, with the text in the
                // full colour.
                Surface(
                    shape = RoundedCornerShape(dimens.cardCornerS / 2),
                    color = statusColor.copy(alpha = 0.15f)
                ) {
                    Text(
                        statusText,
                        fontSize = dimens.fontS,
                        fontWeight = FontWeight.Bold,
                        color = statusColor,
                        modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingXS)
                    )
                }
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // ========== بخش نوع سفارش برای پیک ==========
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = CardDefaults.cardColors(
                containerColor = if (isDineIn) Color(0xFFE8F5E9) else PrimaryBlue.copy(alpha = 0.06f)
            ),
            border = BorderStroke(dimens.borderThickness * 1.5f, if (isDineIn) SuccessGreen.copy(alpha = 0.4f) else PrimaryBlue.copy(alpha = 0.3f))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacingL),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon circle and title switch together on isDineIn: restaurant in green for
                // dine-in, shipping in blue otherwise.
                Surface(
                    modifier = Modifier.size(dimens.avatarM),
                    shape = CircleShape,
                    color = if (isDineIn) SuccessGreen else PrimaryBlue
                ) {
                    Icon(
                        if (isDineIn) Icons.Default.Restaurant else Icons.Default.LocalShipping,
                        null,
                        tint = Color.White,
                        modifier = Modifier.padding(dimens.spacingM)
                    )
                }
                Spacer(Modifier.width(dimens.spacingL))
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        if (isDineIn) "مراجعه حضوری" else "ارسال با پیک",
                        fontSize = dimens.fontXL,
                        fontWeight = FontWeight.ExtraBold,
                        color = if (isDineIn) SuccessGreen else PrimaryBlue
                    )
                    Text(
                        if (isDineIn) "مشتری خودش به رستوران میاد - هزینه ارسال صفر"
                        else "تحویل در آدرس مشتری",
                        fontSize = dimens.fontS,
                        color = TextGray
                    )
                }
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // ========== اطلاعات مشتری ==========
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(dimens.borderThickness, Color(0xFFEEEEEE))
        ) {
            Column(
                modifier = Modifier.padding(dimens.spacingL),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier.size(dimens.avatarS),
                        shape = CircleShape,
                        color = PrimaryBlue.copy(alpha = 0.1f)
                    ) {
                        Icon(
                            Icons.Default.Person,
                            null,
                            tint = PrimaryBlue,
                            modifier = Modifier.padding(dimens.spacingS)
                        )
                    }
                    Spacer(Modifier.width(dimens.spacingM))
                    Text(
                        "اطلاعات مشتری",
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                }

                Spacer(Modifier.height(dimens.spacingL))

                // The name row shows unconditionally; an empty name gives an empty value line.
                CustomerDetailRow(
                    "نام مشتری",
                    order.customerName,
                    dimen = dimens
                )

                // The phone row and its call button appear only for a non-empty phone. The button
                // fires ACTION_DIAL with a tel: URI, which opens the dialer with the number filled
                // in but does not place the call.
                if (order.customerPhone.isNotEmpty()) {
                    CustomerDetailRow(
                        "شماره تماس",
                        order.customerPhone,
                        showCallButton = true,
                        dimen = dimens,
                        onCallClick = {
                            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${order.customerPhone}")))
                        }
                    )
                }

                // Delivery orders show the stored address. Dine-in orders replace it with a fixed
                // text, so an address on a dine-in order is not displayed. Both use the multiline
                // form of up to three lines.
                if (!isDineIn) {
                    CustomerDetailRow(
                        "آدرس",
                        order.address,
                        multiline = true,
                        dimen = dimens
                    )
                } else {
                    CustomerDetailRow(
                        "آدرس",
                        "مراجعه حضوری به رستوران",
                        multiline = true,
                        dimen = dimens
                    )
                }

                // Date and time are shown as given, joined with a dash, without parsing or
                // reformatting.
                CustomerDetailRow(
                    "زمان ثبت",
                    "${order.date} - ${order.time}",
                    dimen = dimens
                )
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // ========== اقلام سفارش ==========
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(dimens.borderThickness, Color(0xFFEEEEEE))
        ) {
            Column(
                modifier = Modifier.padding(dimens.spacingL),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier.size(dimens.avatarS),
                        shape = CircleShape,
                        color = PrimaryBlue.copy(alpha = 0.1f)
                    ) {
                        Icon(
                            Icons.Default.Restaurant,
                            null,
                            tint = PrimaryBlue,
                            modifier = Modifier.padding(dimens.spacingS)
                        )
                    }
                    Spacer(Modifier.width(dimens.spacingM))
                    Text(
                        "اقلام سفارش",
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                }

                Spacer(Modifier.height(dimens.spacingM))

                // Draws one row per item, with a divider between rows but none after the last.
                // Three items give two dividers, one item gives none, and an empty list draws no
                // rows before the separator below.
                order.items.forEachIndexed { index, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = dimens.spacingM),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(horizontalAlignment = Alignment.Start) {
                            Text(
                                item.name,
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.Bold,
                                color = TextBlack
                            )
                            // The size line appears only when the item's size string is non-empty.
                            if (item.size.isNotEmpty()) {
                                Text(
                                    "سایز: ${item.size}",
                                    fontSize = dimens.fontS,
                                    color = TextGray
                                )
                            }
                            Text(
                                "تعداد: ${item.quantity}",
                                fontSize = dimens.fontS,
                                color = TextGray
                            )
                        }
                        // The line total is price times quantity, e.g. 85000 × 3 = 255000,
                        // formatted by formatPrice before the currency word.
                        Text(
                            "${formatPrice(item.price * item.quantity)} تومان",
                            fontSize = dimens.fontM,
                            fontWeight = FontWeight.Bold,
                            color = PrimaryBlue
                        )
                    }
                    if (index < order.items.size - 1) {
                        Divider(color = Color(0xFFEEEEEE))
                    }
                }

                Divider(Modifier.padding(vertical = dimens.spacingM), color = Color(0xFFEEEEEE))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "جمع کل",
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                    // The total shown here is order.totalPrice as stored, not a sum of the line
                    // totals above, so the two agree only if the stored value matches them.
                    Text(
                        "${formatPrice(order.totalPrice)} تومان",
                        fontSize = dimens.fontXL,
                        fontWeight = FontWeight.ExtraBold,
                        color = PrimaryBlue
                    )
                }
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // ========== اطلاعات تکمیلی ==========
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(dimens.borderThickness, Color(0xFFEEEEEE))
        ) {
            Column(
                modifier = Modifier.padding(dimens.spacingL),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier.size(dimens.avatarS),
                        shape = CircleShape,
                        color = PrimaryBlue.copy(alpha = 0.1f)
                    ) {
                        Icon(
                            Icons.Default.Info,
                            null,
                            tint = PrimaryBlue,
                            modifier = Modifier.padding(dimens.spacingS)
                        )
                    }
                    Spacer(Modifier.width(dimens.spacingM))
                    Text(
                        "اطلاعات تکمیلی",
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                }

                Spacer(Modifier.height(dimens.spacingM))

                // تعیین زمان آماده‌سازی
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(dimens.cardCornerS),
                    color = Color(0xFFF8F9FA)
                ) {
                    // Edits the preparation minutes. Each edit is parsed as an Int and clamped to
                    // 5..90, so typing 3 stores 5 and 150 stores 90. Text that isn't a number,
                    // including an empty field, is ignored and the previous value stays. The field
                    // is editable only while the order is "pending", the one status whose button
                    // sends this value.
                    OutlinedTextField(
                        value = preparationTime.toString(),
                        onValueChange = { value ->
                            value.toIntOrNull()?.let { time ->
                                preparationTime = time.coerceIn(5, 90)
                            }
                        },
                        label = { Text("مدت زمان آماده‌سازی (دقیقه)") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimens.spacingM),
                        enabled = order.status == "pending",
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = PrimaryBlue,
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White
                        ),
                        suffix = {
                            Text(
                                "دقیقه",
                                fontSize = dimens.fontS,
                                color = PrimaryBlue,
                                fontWeight = FontWeight.Bold
                            )
                        },
                        isError = preparationTime !in 5..90,
                        supportingText = {
                            if (preparationTime !in 5..90) {
                                Text("زمان باید بین ۵ تا ۹۰ دقیقه باشد", color = ErrorRed, fontSize = dimens.fontXS)
                            }
                        }
                    )
                }

                Spacer(Modifier.height(dimens.spacingM))

                // The leading icon argument makes this call resolve to the icon InfoRow near the
                // end of the file, not the label/value one at the top.
                InfoRow(
                    Icons.Default.LocalShipping,
                    "نوع تحویل",
                    if (isDineIn) "مراجعه حضوری" else "ارسال با پیک",
                    dimens
                )

                // Dine-in shows a fixed free text with highlight on and does not display
                // order.deliveryPrice here; the fifth positional argument is highlight.
                if (isDineIn) {
                    InfoRow(
                        Icons.Default.Payments,
                        "هزینه ارسال",
                        "رایگان (حضوری)",
                        dimens,
                        true
                    )
                } else {
                    // Delivery orders show the price when it is above zero and a free label
                    // otherwise, so 0 and negative values both read as free.
                    InfoRow(
                        Icons.Default.Payments,
                        "هزینه ارسال",
                        if (order.deliveryPrice > 0L) "${formatPrice(order.deliveryPrice)} تومان" else "رایگان",
                        dimens
                    )
                }

                // The discount rows show only for a non-empty discount code. A discount amount
                // with no code is not listed here, though it still enters the payable sum below.
                if (order.discountCode.isNotEmpty()) {
                    Divider(Modifier.padding(vertical = dimens.spacingM), color = Color(0xFFEEEEEE))
                    // Both discount rows pass highlight as true, so their labels are drawn blue
                    // and bold.
                    InfoRow(
                        Icons.Default.LocalOffer,
                        "کد تخفیف",
                        order.discountCode,
                        dimens,
                        true
                    )
                    InfoRow(
                        Icons.Default.MoneyOff,
                        "مبلغ تخفیف",
                        "${formatPrice(order.discountAmount)} تومان",
                        dimens,
                        true
                    )
                }

                Divider(Modifier.padding(vertical = dimens.spacingM), color = Color(0xFFEEEEEE))

                // Payable is totalPrice + deliveryPrice − discountAmount, e.g. 500000 + 30000 −
                // 50000 = 480000. The sixth positional argument makes this the tinted total row.
                InfoRow(
                    Icons.Default.Payment,
                    "مبلغ پرداختی",
                    "${formatPrice(order.totalPrice + order.deliveryPrice - order.discountAmount)} تومان",
                    dimens,
                    false,
                    true
                )
            }
        }

        // توضیحات
        if (order.note.isNotEmpty()) {
            // The note card appears only when the customer left a non-empty note; the note's line
            // height is set to fontXXL.
            Spacer(Modifier.height(dimens.spacingL))

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E1)),
                border = BorderStroke(dimens.borderThickness, WarningOrange.copy(alpha = 0.3f))
            ) {
                Column(
                    modifier = Modifier.padding(dimens.spacingL),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Default.Description,
                            null,
                            Modifier.size(dimens.iconM),
                            tint = WarningOrange
                        )
                        Spacer(Modifier.width(dimens.spacingM))
                        Text(
                            "توضیحات مشتری",
                            fontSize = dimens.fontM,
                            fontWeight = FontWeight.Bold,
                            color = WarningOrange
                        )
                    }
                    Spacer(Modifier.height(dimens.spacingS))
                    Text(
                        order.note,
                        fontSize = dimens.fontM,
                        color = TextBlack,
                        lineHeight = dimens.fontXXL
                    )
                }
            }
        }

        // ========== اختصاص پیک ==========
        if (listOf("preparing", "delivering").contains(order.status) && !isDineIn) {
            // Courier assignment shows only for delivery orders whose status is "preparing" or
            // "delivering". Pending, confirmed and finished orders skip it, as does every dine-in
            // order.
            Spacer(Modifier.height(dimens.spacingL))

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(dimens.elevationM, RoundedCornerShape(dimens.cardCorner)),
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(dimens.borderThickness * 1.5f, PrimaryBlue.copy(alpha = 0.3f))
            ) {
                Column(
                    modifier = Modifier.padding(dimens.spacingL),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Surface(
                                modifier = Modifier.size(dimens.avatarS),
                                shape = CircleShape,
                                color = PrimaryBlue.copy(alpha = 0.1f)
                            ) {
                                Icon(
                                    Icons.Default.LocalShipping,
                                    null,
                                    tint = PrimaryBlue,
                                    modifier = Modifier.padding(dimens.spacingS)
                                )
                            }
                            Spacer(Modifier.width(dimens.spacingM))
                            Text(
                                "اختصاص پیک",
                                fontSize = dimens.fontL,
                                fontWeight = FontWeight.Bold,
                                color = TextBlack
                            )
                        }

                        // onExternalCourier is called directly, with no courier chosen in the
                        // picker.
                        OutlinedButton(
                            onClick = { onExternalCourier() },
                            modifier = Modifier.height(dimens.buttonHeightS),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            border = BorderStroke(dimens.borderThickness * 1.5f, WarningOrange),
                            contentPadding = PaddingValues(horizontal = dimens.spacingL)
                        ) {
                            Text(
                                "پیک خارجی",
                                fontSize = dimens.fontS,
                                fontWeight = FontWeight.Bold,
                                color = WarningOrange
                            )
                        }
                    }

                    Spacer(Modifier.height(dimens.spacingL))

                    // فیلد فقط‌خواندنی؛ با لمس، دیالوگ انتخاب پیک باز می‌شود
                    OutlinedTextField(
                        value = selectedCourier?.name ?: "",
                        onValueChange = {},
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { showCourierDialog = true },
                        readOnly = true,
                        label = { Text("پیک", fontSize = dimens.fontS) },
                        placeholder = { Text("انتخاب پیک", fontSize = dimens.fontS, color = TextGray) },
                        trailingIcon = {
                            IconButton(onClick = { showCourierDialog = true }) {
                                Icon(
                                    Icons.Default.ArrowDropDown,
                                    null,
                                    Modifier.size(dimens.iconM),
                                    tint = PrimaryBlue
                                )
                            }
                        },
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = PrimaryBlue,
                            unfocusedBorderColor = CardBorder
                        )
                    )

                    // The send button appears once a courier is picked in the picker. Picking
                    // alone changes nothing outside this panel until this button is pressed.
                    if (selectedCourier != null) {
                        Spacer(Modifier.height(dimens.spacingL))

                        // Passes the picked courier's id and name to onCourierSelected.
                        // selectedCourier stays set afterwards, so the button stays visible.
                        Button(
                            onClick = {
                                selectedCourier?.let { courier ->
                                    onCourierSelected(courier.id, courier.name)
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimens.buttonHeightL),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = SuccessGreen,
                                contentColor = Color.White
                            )
                        ) {
                            Text(
                                "ارسال سفارش به ${selectedCourier?.name ?: ""}",
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }

        // سفارش حضوری نیازی به پیک ندارد
        if (isDineIn) {
            // Dine-in orders get this notice in place of the courier section.
            Spacer(Modifier.height(dimens.spacingL))

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCorner),
                color = Color(0xFFE8F5E9),
                border = BorderStroke(dimens.borderThickness, SuccessGreen.copy(alpha = 0.3f))
            ) {
                Row(
                    modifier = Modifier.padding(dimens.spacingL),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Default.Restaurant,
                        null,
                        Modifier.size(dimens.iconXL),
                        tint = SuccessGreen
                    )
                    Spacer(Modifier.width(dimens.spacingL))
                    Column {
                        Text(
                            "این سفارش حضوری است",
                            fontSize = dimens.fontM,
                            fontWeight = FontWeight.Bold,
                            color = SuccessGreen
                        )
                        Text(
                            "نیازی به اختصاص پیک نیست",
                            fontSize = dimens.fontS,
                            color = TextGray
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(dimens.spacingXL))

        // ========== اقدامات سفارش ==========
        if (!listOf("delivered", "cancelled").contains(order.status)) {
            // Chooses the actions by status. Confirmed or preparing orders show the kitchen
            // countdown, pending shows the confirm button, delivering shows the hand-over button,
            // and any other unfinished status shows nothing. Delivered and cancelled orders take
            // the finished banner in the else branch instead.
            when (order.status) {
                "preparing", "confirmed" -> {
                    // The trailing lambda is the panel's onAdvance. It runs when the countdown
                    // ends and when the manual button is pressed. It moves a dine-in order
                    // straight to "delivered" and a delivery order to "delivering".
                    KitchenProgressPanel(order, isDineIn, isConfirming, dimens) {
                        onStatusChange(if (isDineIn) "delivered" else "delivering")
                    }
                }

                // دکمه تأیید سفارش
                "pending" -> {
                    // isValid is recomputed from the current preparationTime on each recomposition
                    // and gates both the button's enabled flag and its click.
                    val isValid = preparationTime in 5..90
                    Button(
                        onClick = {
                            if (isValid) {
                                // onConfirmOrder receives the clamped minute count, the same
                                // number shown in the button label.
                                onConfirmOrder(preparationTime)
                            } else {
                                Toast.makeText(context, "زمان آماده‌سازی باید بین ۵ تا ۹۰ دقیقه باشد", Toast.LENGTH_SHORT).show()
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimens.buttonHeightL),
                        enabled = !isConfirming && isValid,
                        shape = RoundedCornerShape(dimens.cardCorner),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = InfoBlue,
                            contentColor = Color.White,
                            disabledContainerColor = Color(0xFFBDBDBD),
                            disabledContentColor = Color.White
                        )
                    ) {
                        // While isConfirming is true the label becomes a spinner and waiting text,
                        // and the disabled colours apply because enabled is false.
                        if (isConfirming) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(dimens.iconL),
                                color = Color.White,
                                strokeWidth = 2.5.dp
                            )
                            Spacer(Modifier.width(dimens.spacingM))
                            Text("در حال تأیید...", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = Color.White)
                        } else {
                            Icon(Icons.Default.CheckCircle, null, tint = Color.White, modifier = Modifier.size(dimens.iconL))
                            Spacer(Modifier.width(dimens.spacingM))
                            // The label reads preparationTime directly, so changing the field to
                            // 30 shows 30 here on the next recomposition.
                            Text(
                                "تأیید سفارش ($preparationTime دقیقه)",
                                fontSize = dimens.fontL,
                                fontWeight = FontWeight.Bold,
                                color = Color.White
                            )
                        }
                    }
                }

                // دکمه تحویل نهایی
                "delivering" -> {
                    // Marks a delivering order as delivered through onStatusChange; the button is
                    // disabled while isConfirming is true.
                    Button(
                        onClick = { onStatusChange("delivered") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimens.buttonHeightL),
                        enabled = !isConfirming,
                        shape = RoundedCornerShape(dimens.cardCorner),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = SuccessGreen,
                            contentColor = Color.White,
                            disabledContainerColor = Color(0xFFBDBDBD)
                        )
                    ) {
                        if (isConfirming) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(dimens.iconL),
                                color = Color.White,
                                strokeWidth = 2.5.dp
                            )
                            Spacer(Modifier.width(dimens.spacingM))
                            Text("لطفاً صبر کنید...", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = Color.White)
                        } else {
                            Icon(Icons.Default.Check, null, tint = Color.White, modifier = Modifier.size(dimens.iconL))
                            Spacer(Modifier.width(dimens.spacingM))
                            Text("تحویل سفارش", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = Color.White)
                        }
                    }
                }

                else -> {}
            }
        } else {
            // سفارش تموم شده
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCornerS),
                color = if (order.status == "delivered") Color(0xFFE8F5E9) else Color(0xFFFFEBEE)
            ) {
                // Delivered orders get green text on a light green fill. Cancelled, the only other
                // status that reaches this branch, gets red text on a light red fill.
                Text(
                    text = if (order.status == "delivered") "سفارش تحویل شده است" else "سفارش لغو شده است",
                    fontSize = dimens.fontM,
                    fontWeight = FontWeight.Bold,
                    color = if (order.status == "delivered") SuccessGreen else ErrorRed,
                    modifier = Modifier.padding(dimens.spacingL),
                    textAlign = TextAlign.Center
                )
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // دکمه بستن
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimens.buttonHeight),
            shape = RoundedCornerShape(dimens.cardCorner),
            border = BorderStroke(dimens.borderThickness * 1.5f, CardBorder)
        ) {
            // Close calls onDismiss only; local choices not yet sent, such as the picked courier
            // or an edited preparation time, are not reported.
            Icon(Icons.Default.Close, null, tint = TextGray, modifier = Modifier.size(dimens.iconM))
            Spacer(Modifier.width(dimens.spacingM))
            Text("بستن", fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = TextGray)
        }
    }

    // ========================================
    // دیالوگ انتخاب پیک
    // ========================================
    if (showCourierDialog) {
        // The courier picker opens in its own dialog window over the panel. onDismissRequest
        // clears showCourierDialog, which removes the picker on the next recomposition.
        Dialog(
            onDismissRequest = { showCourierDialog = false },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // A transparent Surface filling the window, with a 40% black background, acts as the
            // picker's scrim.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f)),
                color = Color.Transparent
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(Color.White)
                        .padding(dimens.spacingL)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "انتخاب پیک",
                            fontSize = dimens.fontL,
                            fontWeight = FontWeight.Bold,
                            color = PrimaryBlue
                        )
                        IconButton(onClick = { showCourierDialog = false }) {
                            Icon(Icons.Default.Close, null, tint = TextGray)
                        }
                    }

                    Spacer(Modifier.height(dimens.spacingL))

                    // With no couriers, only the message shows and the confirm and close buttons
                    // are not drawn. The header's close icon and the dialog dismiss still close
                    // the picker.
                    if (couriers.isEmpty()) {
                        Text("📋 هیچ پیکی یافت نشد", color = TextGray)
                    } else {
                        // لیست پیک‌ها
                        LazyColumn(modifier = Modifier.weight(1f)) {
                            // Draws one selectable card per courier. A tap stores that courier in
                            // selectedCourier. The highlight compares with ==, so CourierInfo's
                            // equals decides which card looks selected.
                            items(couriers) { courier ->
                                val isSelected = selectedCourier == courier
                                Card(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = dimens.spacingS)
                                        .clickable { selectedCourier = courier },
                                    shape = RoundedCornerShape(dimens.cardCorner),
                                    colors = CardDefaults.cardColors(
                                        containerColor = if (isSelected) PrimaryBlue.copy(alpha = 0.1f) else Color.White
                                    ),
                                    border = BorderStroke(
                                        dimens.borderThickness,
                                        if (isSelected) PrimaryBlue else Color(0xFFEEEEEE)
                                    )
                                ) {
                                    Text(
                                        courier.name,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = dimens.fontM,
                                        color = if (isSelected) PrimaryBlue else TextBlack,
                                        modifier = Modifier.padding(dimens.spacingL)
                                    )
                                }
                            }
                        }

                        Spacer(Modifier.height(dimens.spacingL))

                        // دکمه‌های اقدام
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Both buttons only close the picker, because the pick is already held
                            // in selectedCourier. The confirm button is enabled only once a
                            // courier is picked.
                            OutlinedButton(
                                onClick = { showCourierDialog = false },
                                modifier = Modifier.weight(1f)
                            ) {
                                Text("بستن")
                            }
                            Spacer(Modifier.width(dimens.spacingM))
                            Button(
                                onClick = { showCourierDialog = false },
                                modifier = Modifier.weight(1f),
                                enabled = selectedCourier != null,
                                colors = buttonColors
                            ) {
                                Text("تأیید")
                            }
                        }
                    }
                }
            }
        }
    }
}

// Label of the kitchen panel's manual advance button: a spinner while a request runs.
@Composable
private fun AdvanceButtonLabel(isConfirming: Boolean, dimens: AdaptiveDimens, isDineIn: Boolean) {
    // Shows a spinner and waiting text while a request runs; otherwise shows one of two ready
    // labels chosen by isDineIn.
    if (isConfirming) {
        CircularProgressIndicator(modifier = Modifier.size(dimens.iconL), color = Color.White, strokeWidth = 2.5.dp)
        Spacer(Modifier.width(dimens.spacingM))
        Text("لطفاً صبر کنید...", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = Color.White)
    } else {
        Text(
            if (isDineIn) "آماده شد - تحویل سفارش" else "آماده شد - ارسال با پیک",
            fontSize = dimens.fontL,
            fontWeight = FontWeight.Bold,
            color = Color.White
        )
    }
}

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
    // Sets the seconds to count from, fixed per order id. A positive remainingSeconds from the
    // order wins. Otherwise it uses the preparation minutes times 60, with 20 minutes when the
    // string is null or not a number. For example, remainingSeconds 300 gives 300, and null with
    // "15" gives 900.
    val totalSeconds = remember(order.id) {
        val fromApi = order.remainingSeconds
        when {
            fromApi != null && fromApi > 0 -> fromApi
            else -> ((order.preparationTime?.toIntOrNull()) ?: 20) * 60L
        }
    }
    // Holds the seconds left, reset to totalSeconds whenever the order id changes; changes to
    // other fields of the same order keep the running count.
    val remaining = remember(order.id) { mutableLongStateOf(totalSeconds) }
    // Guards onAdvance so the end of the countdown triggers it at most once per order id while
    // this panel stays composed.
    val autoAdvanced = remember(order.id) { mutableStateOf(false) }

    // The countdown coroutine restarts only when the order id changes. It is cancelled with the
    // panel, so closing the detail stops the count, and reopening starts again from a freshly
    // computed totalSeconds.
    LaunchedEffect(order.id) {
        // A total of zero or less, e.g. from a preparationTime of "0", skips both the countdown
        // and the automatic advance.
        if (totalSeconds > 0) {
            // The count is driven by one delay(1000) per step rather than a clock, so time while
            // the panel is not composed is not counted.
            while (remaining.longValue > 0) {
                delay(1000)
                remaining.longValue = remaining.longValue - 1
            }
            // The flag is set before onAdvance runs, so this block calls it at most once per order
            // id while the panel stays composed.
            if (!autoAdvanced.value) {
                autoAdvanced.value = true
                onAdvance()
            }
        }
    }

    // These values are recomputed on every tick. For example, 754 seconds left shows 12:34, and
    // with a total of 1200 the bar is 754 / 1200 ≈ 0.63 full.
    val rem = remaining.longValue
    val min = (rem / 60).toInt()
    val sec = (rem % 60).toInt()
    // Progress is the remaining fraction clamped to 0..1, so the bar shrinks from full toward
    // empty; a zero total gives an empty bar and avoids a division by zero.
    val progress = if (totalSeconds > 0) (rem.toFloat() / totalSeconds.toFloat()).coerceIn(0f, 1f) else 0f
    // One accent colour tints the icon circle, the star, the countdown digits and the progress
    // bar.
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
                    // Draws a four-pointed star in the padded canvas. Its tips sit 6% in from each
                    // edge's midpoint, and its inner corners at 34% and 66% of the width and
                    // height.
                    Canvas(Modifier.size(dimens.avatarM).padding(dimens.size(11.dp))) {
                        val star = Path().apply {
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
                        drawPath(star, accent)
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
            // pending and confirmed map to the first step, and any status outside the listed ones
            // maps to "preparing", so a preparing order shows its second step as current.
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
                // fillMaxWidth(progress) sizes the filled bar to that fraction of the track, e.g.
                // a quarter of the width with a quarter of the time left.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(progress)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(4.dp))
                        .background(accent)
                )
            }

            Spacer(Modifier.height(dimens.spacingL))

            // The manual button calls the same onAdvance as the end of the countdown and is
            // disabled while isConfirming is true. Its container colour follows isDineIn.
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
            ) { AdvanceButtonLabel(isConfirming, dimens, isDineIn) }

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

// State accessors used by the kitchen progress panel.
private fun kitchenProgressPanelLongValue(state: MutableLongState): Long = state.longValue

private fun kitchenProgressPanelFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setKitchenProgressPanelFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Shows a label above a value, with an optional green call button at the end. Multiline rows align
 * to the top and allow three value lines. Single-line rows centre vertically and cut the value to
 * one line with an ellipsis.
 */
@Composable
private fun CustomerDetailRow(
    label: String, value: String, multiline: Boolean = false,
    showCallButton: Boolean = false, dimen: AdaptiveDimens,
    onCallClick: () -> Unit = {},
) {
    // The Row arguments are positional: modifier, horizontal arrangement, then vertical alignment.
    Row(
        Modifier.fillMaxWidth().padding(vertical = dimen.spacingS),
        Arrangement.Start,
        if (multiline) Alignment.Top else Alignment.CenterVertically
    ) {
        // The Column arguments are also positional: modifier, vertical arrangement, horizontal
        // alignment. weight(1f) gives the text column all width not taken by the call button.
        Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) {
            Text(label, color = textGray, fontSize = dimen.fontS, fontWeight = FontWeight.Medium)
            Text(
                value, color = textBlack, fontSize = dimen.fontM, fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis, maxLines = if (multiline) 3 else 1
            )
        }
        // The call button appears only when showCallButton is true; onCallClick defaults to doing
        // nothing.
        if (showCallButton) {
            Button(
                onClick = onCallClick,
                Modifier.height(dimen.buttonHeightS),
                shape = RoundedCornerShape(dimen.cardCornerS), colors = ButtonDefaults.buttonColors(
                    containerColor = successGreen,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(horizontal = dimen.spacingL)
            ) {
                Icon(Icons.Default.Phone, null, Modifier.size(dimen.iconS), Color.White)
                Spacer(Modifier.width(dimen.spacingS))
                Text("تماس", color = Color.White, fontSize = dimen.fontS, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Draws one order as a tappable list card: order code with type and status badges, customer name
 * and phone, a two-line item summary, total and time, and a preparation-time badge for confirmed
 * orders. The whole card is the tap target and runs onClick.
 */
@Composable
internal fun OrderCard(order: VendorOrder, dimens: AdaptiveDimens, onClick: () -> Unit) {
    // Uses the same status-to-colour mapping as the detail panel's header, with grey for an
    // unknown status.
    val statusColor = when (order.status) {
        "pending" -> WarningOrange
        "confirmed" -> InfoBlue
        "preparing" -> Color(0xFF9C27B0)
        "delivering" -> Color(0xFF3F51B5)
        "delivered" -> SuccessGreen
        "cancelled" -> Color(0xFFF44336)
        else -> TextGray
    }
    val statusLabel = when (order.status) {
        "pending" -> "در انتظار"
        "confirmed" -> "تأیید شده"
        "preparing" -> "در حال آماده‌سازی"
        "delivering" -> "در حال ارسال"
        "delivered" -> "تحویل شده"
        "cancelled" -> "لغو شده"
        else -> order.status
    }
    val isDineIn = order.orderType == "dine_in"

    // Dine-in cards get a green border; other cards have no border and rely on the shadow alone.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner))
            .clickable { onClick() },
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = if (isDineIn) {
            BorderStroke(dimens.borderThickness, SuccessGreen.copy(alpha = 0.4f))
        } else null
    ) {
        Column(Modifier.padding(dimens.spacingL)) {
            // Order ID + Status + dine-in badge
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The card shows orderId, while KitchenProgressPanel keys its countdown on
                // order.id; the two are separate fields.
                Text(order.orderId, fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = PrimaryBlue)
                Row(horizontalArrangement = Arrangement.spacedBy(dimens.spacingS)) {
                    // Exactly one type badge shows: the table badge for dine-in, the takeaway
                    // badge for every other order type.
                    if (isDineIn) {
                        Surface(
                            shape = RoundedCornerShape(dimens.cardCornerS / 2),
                            color = Color(0xFFE8F5E9)
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = dimens.spacingS, vertical = dimens.spacingXS),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(dimens.spacingXS)
                            ) {
                                Icon(Icons.Default.TableBar, null, Modifier.size(dimens.iconXS), tint = SuccessGreen)
                                Text("حضور در رستوران", fontSize = dimens.fontS, color = SuccessGreen, fontWeight = FontWeight.Bold)
                            }
                        }
                    } else {
                        Surface(
                            shape = RoundedCornerShape(dimens.cardCornerS / 2),
                            color = PrimaryBlue.copy(alpha = 0.1f)
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = dimens.spacingS, vertical = dimens.spacingXS),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(dimens.spacingXS)
                            ) {
                                Icon(Icons.Default.Inventory2, null, Modifier.size(dimens.iconXS), tint = PrimaryBlue)
                                Text("بیرون‌بر", fontSize = dimens.fontS, color = PrimaryBlue, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                    Surface(
                        shape = RoundedCornerShape(dimens.cardCornerS / 2),
                        color = statusColor.copy(alpha = 0.15f)
                    ) {
                        Text(
                            statusLabel,
                            color = statusColor,
                            fontSize = dimens.fontS,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingXS)
                        )
                    }
                }
            }

            Spacer(Modifier.height(dimens.spacingM))

            // Customer info
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(
                    modifier = Modifier.size(dimens.avatarS),
                    shape = CircleShape,
                    color = PrimaryBlue.copy(alpha = 0.1f)
                ) {
                    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                        Icon(Icons.Default.Person, null, tint = PrimaryBlue, modifier = Modifier.size(dimens.iconS))
                    }
                }
                Spacer(Modifier.width(dimens.spacingM))
                Column(Modifier.weight(1f)) {
                    Text(
                        order.customerName,
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The phone line is left out for an empty phone; the name above stays on one
                    // line with an ellipsis.
                    if (order.customerPhone.isNotEmpty()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Phone, null, Modifier.size(dimens.iconXS), tint = TextGray)
                            Spacer(Modifier.width(dimens.spacingXS))
                            Text(order.customerPhone, fontSize = dimens.fontS, color = TextGray, fontWeight = FontWeight.Medium)
                        }
                    }
                }
            }

            Spacer(Modifier.height(dimens.spacingM))

            // Items become "name xquantity" joined with the Persian comma, e.g. "pizza x2، soda
            // x1", cut to two lines.
            val itemsText = order.items.joinToString("، ") { it.name + " x" + it.quantity }
            Text(
                itemsText,
                fontSize = dimens.fontS,
                color = TextGray,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(dimens.spacingM))

            // Footer
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    "${formatPrice(order.totalPrice)} تومان",
                    fontSize = dimens.fontL,
                    fontWeight = FontWeight.ExtraBold,
                    color = PrimaryBlue
                )
                // Date and time are shown as raw strings joined by a dash, as in the detail panel.
                Text("${order.date} - ${order.time}", fontSize = dimens.fontS, color = TextGray)
            }

            // Prep time badge for confirmed orders
            if (order.status == "confirmed" && order.preparationTime != null) {
                // Shown only for confirmed orders with a non-null preparation time. The string
                // appears as stored, without the 5..90 clamp that the detail editor applies.
                Spacer(Modifier.height(dimens.spacingM))
                Surface(
                    shape = RoundedCornerShape(dimens.cardCornerS / 2),
                    color = InfoBlue.copy(alpha = 0.1f)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingS),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Default.Timer, null, Modifier.size(dimens.iconXS), tint = SuccessGreen)
                        Spacer(Modifier.width(dimens.spacingXS))
                        Text("زمان آماده‌سازی: ${order.preparationTime} دقیقه", fontSize = dimens.fontS, color = SuccessGreen, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

// Row with an icon, a label and a value; a total row is tinted and drawn larger.
@Composable
private fun InfoRow(
    icon: ImageVector,
    label: String,
    value: String,
    dimens: AdaptiveDimens,
    highlight: Boolean = false,
    isTotal: Boolean = false
) {
    // Draws an icon, a label and a value in one padded row. isTotal tints the background, adds
    // vertical padding and enlarges the value; highlight only recolours and bolds the label. The
    // detail panel passes these two flags positionally.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isTotal) primaryBlue.copy(0.06f) else Color.Transparent,
                RoundedCornerShape(dimens.cardCornerS)
            )
            .padding(horizontal = dimens.spacingM, vertical = if (isTotal) dimens.spacingL else dimens.spacingM),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, Modifier.size(dimens.iconM), tint = if (isTotal) primaryBlue else textGray)
        Spacer(Modifier.width(dimens.spacingM))
        // The label column takes the free width, pushing the value to the end edge of the row.
        Column(Modifier.weight(1f)) {
            Text(label, color = if (highlight) primaryBlue else textGray, fontSize = dimens.fontS,
                fontWeight = if (highlight) FontWeight.Bold else FontWeight.Medium)
        }
        Text(value, color = if (isTotal) primaryBlue else textBlack,
            fontSize = if (isTotal) dimens.fontL else dimens.fontM,
            fontWeight = if (isTotal) FontWeight.ExtraBold else FontWeight.Medium)
    }
}

/**
 * Formats a price with the fa-IR locale's digits and grouping, with no currency added; callers
 * append the currency word. A new NumberFormat is created on each call, so no formatter is shared
 * between calls.
 */
fun formatPrice(price: Long): String =
    NumberFormat.getInstance(Locale("fa", "IR")).format(price)

// Draws each stage of an order as a circle with a label, joined by bars that show progress.
@Composable
private fun OrderStageIndicator(
    currentStage: String,
    dimens: AdaptiveDimens
) {
    // A local data class holding each step's key, label, colour and icon; it is visible only
    // inside this function.
    data class Step(val key: String, val label: String, val color: Color, val icon: ImageVector)
    // Lists the four steps in order. currentStage is matched against these keys exactly, so
    // "confirm" rather than "confirmed" selects the first step.
    val steps = listOf(
        Step("confirm", "تأیید سفارش", InfoBlue, Icons.Filled.CheckCircle),
        Step("preparing", "آماده\u200cسازی", Color(0xFF9C27B0), Icons.Filled.LocalFireDepartment),
        Step("delivering", "در حال ارسال", Color(0xFF3F51B5), Icons.Filled.LocalShipping),
        Step("delivered", "تحویل شده", SuccessGreen, Icons.Filled.Verified)
    )
    // An unknown stage falls back to the second step
    val currentIndex = steps.indexOfFirst { it.key == currentStage }.let { if (it < 0) 1 else it }

    // Each step is a weighted column, so the four steps share the row's width equally.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingS),
        verticalAlignment = Alignment.CenterVertically
    ) {
        steps.forEachIndexed { index, step ->
            val isDone = index < currentIndex
            // Steps before the current one are done, the current one is highlighted, and later
            // ones are pending. For example, with currentIndex 2, steps 0 and 1 are done and step
            // 3 is pending.
            val isCurrent = index == currentIndex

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
                        // The line into a step is coloured once that step is reached (index <=
                        // currentIndex), in that step's colour; the first step has no line into
                        // it.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(3.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(if (index <= currentIndex) step.color else lightGray)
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
                            // Done steps show a white check on their colour, and the current step
                            // shows its own icon in white. Pending steps show their icon in their
                            // colour on a grey fill with a grey border.
                            if (isDone) {
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(dimens.iconS),
                                    tint = Color.White
                                )
                            } else {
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
                        // The line out of a step is coloured only once the step is done (index <
                        // currentIndex). With currentIndex 1, the line out of step 0 and the line
                        // into step 1 are coloured and the rest are grey.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(3.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(if (index < currentIndex) step.color else lightGray)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(dimens.spacingXS))

                // Labels of done and current steps take the step colour, with the current one in
                // bold; pending labels are grey. maxLines 2 lets longer labels wrap in narrow
                // columns.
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
