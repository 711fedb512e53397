package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// Order history list with its search field, the loading state and the order details dialog.
@Composable
private fun HistorySection(
    model: ManagementViewModel,
    dimens: AdaptiveDimens,
    onBack: () -> Unit
) {
    val state by model.uiState.collectAsState()
    // These values live in remember, not rememberSaveable, so the query and the open dialog are
    // lost when the activity is recreated.
    var searchQuery by remember { mutableStateOf("") }
    var selectedOrder by remember { mutableStateOf<OrderHistoryItem?>(null) }

    val orderHistory = state.orderHistory
    // Orders whose id or customer name contains the query, ignoring case
    val filteredOrders = remember(orderHistory, searchQuery) {
        if (searchQuery.isBlank()) {
            orderHistory
        } else {
            orderHistory.filter { order ->
                order.orderId.contains(searchQuery, ignoreCase = true) ||
                order.customerName.contains(searchQuery, ignoreCase = true)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pureWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(
            color = pureWhite,
            shadowElevation = dimens.elevationS
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacingL),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = Icons.Default.ArrowForward,
                        contentDescription = null,
                        modifier = Modifier.size(dimens.iconM),
                        tint = textBlack
                    )
                }
                Text(
                    "تاریخچه سفارش\u200cها",
                    modifier = Modifier.weight(1f),
                    color = textBlack,
                    fontSize = dimens.fontL,
                    fontWeight = FontWeight.Bold
                )
                // Only the tint reflects loading. The button stays clickable while data loads.
                IconButton(onClick = model::openFilter) {
                    Icon(
                        imageVector = Icons.Default.List,
                        contentDescription = null,
                        modifier = Modifier.size(dimens.iconM),
                        tint = if (state.isLoading) textGray else primaryBlue
                    )
                }
            }
        }

        val historyTextStyle = TextStyle(fontSize = dimens.fontM)
        val historyInputShape = RoundedCornerShape(dimens.cardCorner)
        val historyInputColors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = pureWhite,
            unfocusedContainerColor = pureWhite,
            focusedBorderColor = primaryBlue,
            unfocusedBorderColor = cardBorder
        )
        OutlinedTextField(
            value = searchQuery,
            onValueChange = { query: String -> searchQuery = query },
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacingM),
            textStyle = historyTextStyle,
            placeholder = {
                Text(
                    "جستجوی شماره فاکتور...",
                    fontSize = dimens.fontM
                )
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.size(dimens.iconM),
                    tint = textGray
                )
            },
            shape = historyInputShape,
            colors = historyInputColors
        )

        // While loading, the spinner replaces the whole list, but the search field above stays
        // editable and keeps its query.
        if (state.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimens.iconXL),
                    color = primaryBlue
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = dimens.spacingM),
                verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
            ) {
                // The same empty message appears whether there is no history or nothing matches
                // the query.
                if (filteredOrders.isEmpty()) {
                    item(content = { EmptyHistoryMessage(dimens) })
                } else {
                    // Each card's click captures its own order, so the dialog opens for the tapped
                    // row even after the filter changes.
                    items(filteredOrders.indices.toList()) { index ->
                        val order = filteredOrders[index]
                        OrderHistoryCard(
                            order = order,
                            dimens = dimens,
                            onClick = { selectedOrder = order }
                        )
                    }
                }

                // The footer is added after either the cards or the empty message, so it is always
                // the last item.
                item { HistoryFooter(dimens) }
            }
        }
    }

    // Copying the delegated state into a local val lets the null check smart-cast it, and the
    // dialog shows the order read in this recomposition.
    val orderSnapshot = selectedOrder
    if (orderSnapshot != null) {
        Dialog(
            onDismissRequest = { selectedOrder = null },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Top padding leaves a gap above a surface with only its top corners rounded.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = dimens.spacingXXL),
                shape = RoundedCornerShape(
                    topStart = dimens.cardCornerL,
                    topEnd = dimens.cardCornerL
                ),
                color = pureWhite
            ) {
                OrderDetailsDialog(
                    order = orderSnapshot,
                    dimens = dimens,
                    onDismiss = { selectedOrder = null }
                )
            }
        }
    }
}
