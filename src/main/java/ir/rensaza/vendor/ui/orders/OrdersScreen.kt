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

@Composable
fun OrdersScreen() {
    val dims = adaptiveDimens()
    // The view model is remembered only in this composition, so leaving and re-entering the screen
    // creates a fresh one and the launch effect below loads everything again.
    val viewModel = remember { OrdersViewModel() }
    val uiState = viewModel.uiState.collectAsState()

    // Auto-load data on launch
    LaunchedEffect(Unit) {
        viewModel.loadOrders()
        viewModel.loadCouriers()
    }

    // Auto-clear success message
    LaunchedEffect(uiState.value.successMessage) {
        if (uiState.value.successMessage != null) {
            delay(3000)
            viewModel.clearMessages()
        }
    }

    // Forces right-to-left whatever the device locale, so every Start alignment and start padding
    // below sits on the right edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            when {
                // Loading is checked first, so while it is true the whole list is hidden even if
                // orders are already held.
                uiState.value.isLoading -> {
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

                // The full-screen error appears only when there is nothing to show; with orders
                // present an error leaves the list in place.
                uiState.value.error != null && uiState.value.orders.isEmpty() -> {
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
                                text = uiState.value.error!!,
                                color = errorRed,
                                fontSize = dims.fontM,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(dims.spacingL))
                            // Retry reloads orders only; couriers are loaded just once at launch.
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
                            { viewModel.setStatusFilter(it) },
                        )

                        // Filtering runs during composition, so the list and the empty state
                        // always reflect the current filters.
                        val filtered = viewModel.getFilteredOrders()

                        if (filtered.isEmpty()) {
                            // Empty state
                            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    // Twice the extra-large icon size marks this as the main
                                    // visual of the empty state.
                                    Icon(
                                        imageVector = Icons.Default.ShoppingBag,
                                        contentDescription = null,
                                        modifier = Modifier.size(dims.iconXL * 2),
                                        tint = textGray.copy(alpha = 0.5f),
                                    )
                                    Spacer(Modifier.height(dims.spacingM))
                                    // Only "dine_in" and "delivery" get their own wording; any
                                    // other filter value falls back to the generic message.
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
                            ) {
                                // Keying by orderId keeps each card's item state with its order
                                // when the list reorders; LazyColumn throws if two orders share an
                                // id.
                                items(filtered, key = { it.orderId }) { order ->
                                    OrderCardExpandable(
                                        order = order,
                                        isExpanded = viewModel.uiState.value.expandedOrderId == order.orderId,
                                        dims = dims,
                                        onCardClick = { viewModel.toggleExpanded(order.orderId) },
                                        onRefresh = {
                                            viewModel.openOrderDetail(order.orderId)
                                        },
                                        onAction = { status ->
                                            viewModel.updateOrderStatus(order.orderId, status)
                                        },
                                        onAssignCourier = {
                                            viewModel.openCourierSelection(order.orderId)
                                        },
                                        actionLoading = viewModel.uiState.value.actionLoading[order.orderId],
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Order detail modal
            uiState.value.showOrderDetail?.let { order ->
                Dialog(
                    onDismissRequest = { viewModel.closeOrderDetail() },
                    properties = DialogProperties(
                        usePlatformDefaultWidth = false,
                        decorFitsSystemWindows = false,
                    ),
                ) {
                    // A tap on the dimmed backdrop outside the card closes the dialog.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.7f))
                            .padding(dims.spacingXL)
                            .clickable { viewModel.closeOrderDetail() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxSize()
                                .padding(start = dims.spacingXL, end = dims.spacingXL, top = dims.spacingXL, bottom = dims.spacingXXL)
                                .clickable(enabled = false, onClick = {}),
                            shape = RoundedCornerShape(dims.cardCorner),
                            colors = CardDefaults.cardColors(containerColor = cardSurface),
                            elevation = CardDefaults.cardElevation(defaultElevation = 12.dp),
                        ) {
                            // The loading flag is looked up by order id, so a pending action on
                            // this order shows in both the card and the panel.
                            OrderDetailPanel(
                                order = order,
                                dims = dims,
                                onClose = { viewModel.closeOrderDetail() },
                                onRefresh = { viewModel.openOrderDetail(order.orderId) },
                                onAction = { status -> viewModel.updateOrderStatus(order.orderId, status) },
                                onAssignCourier = { viewModel.openCourierSelection(order.orderId) },
                                actionLoading = uiState.value.actionLoading[order.orderId],
                            )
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
        }
    }
}

// ═══════════════════════════════════════════════════════════════════════════════
// UTILITY COMPOSABLES
// ═══════════════════════════════════════════════════════════════════════════════

@Composable
private fun InfoRow(label: String, value: String, dims: AdaptiveDimens, valueColor: Color = textDark) {
    // Label sits at the start edge (right under RTL) and the value at the end; Top alignment keeps
    // both first lines level when a value wraps.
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

@Composable
private fun PaymentRow(method: String, label: String, amount: String, icon: ImageVector, dims: AdaptiveDimens) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dims.spacingXXS),
        horizontalArrangement = Arrangement.spacedBy(dims.spacingXS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is 8dp smaller than the medium icon size, so that size must stay above 8dp.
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

@Composable
private fun ActionButton(
    action: OrderActionConfig,
    dims: AdaptiveDimens,
    onClick: () -> Unit,
) {
    // Unknown variants fall back to a gray filled button instead of failing.
    val colors = when (action.variant) {
        "primary" -> ButtonDefaults.buttonColors(containerColor = primaryBlue)
        "success" -> ButtonDefaults.buttonColors(containerColor = successGreen)
        "warning" -> ButtonDefaults.buttonColors(containerColor = warningOrange)
        "outline" -> ButtonDefaults.outlinedButtonColors(contentColor = primaryBlue)
        else -> ButtonDefaults.buttonColors(containerColor = textGray)
    }

    // Only the outline variant gets a border, because its outlined colours leave the button
    // without a filled background.
    val border: BorderStroke? = if (action.variant == "outline") {
        BorderStroke(1.dp, primaryBlue)
    } else null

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
