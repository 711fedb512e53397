/*
 * Builds the column-scoped composable lambda for an order detail card. Each time it composes, it
 * reads the couriers and the updating flag from the UI state. Every user action is forwarded to
 * the view model together with this order's id.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import ir.rensaza.vendor.ui.management.CourierInfo
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal fun OrderDetailCardContent(
    order: VendorOrder,
    viewModel: OrdersViewModel,
    dimen: AdaptiveDimens,
    uiState: State<OrdersUiState>,
): @Composable ColumnScope.() -> Unit {
    // uiState is read inside the lambda rather than when the lambda is built, so recomposition
    // picks up fresh couriers and updating state.
    return {
        OrderDetailContent(
            order = order,
            couriers = uiState.value.couriers,
            viewModel = viewModel,
            isConfirming = uiState.value.isUpdating,
            dimens = dimen,
            onDismiss = { viewModel.showOrderDetail(null) },
            onConfirmOrder = { time -> viewModel.confirmOrderWithTime(order.id, time) },
            onStatusChange = { newStatus -> viewModel.updateOrderStatus(order.id, newStatus) },
            onCourierSelected = { courierId, courierName ->
                viewModel.assignCourier(order.id, courierId, courierName)
            },
            onExternalCourier = { viewModel.assignExternalCourier(order.id) },
        )
    }
}
