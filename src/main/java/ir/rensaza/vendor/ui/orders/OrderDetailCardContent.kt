package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal fun OrderDetailCardContent(
    order: VendorOrder,
    viewModel: OrdersViewModel,
    dimen: AdaptiveDimens,
    uiState: State<OrdersUiState>,
): @Composable ColumnScope.() -> Unit {
    return {
        // uiState.value is read inside the lambda, not when it is built, so couriers and
        // isConfirming follow the latest state on each recomposition instead of staying frozen.
        OrderDetailContent(
            order = order,
            couriers = uiState.value.couriers,
            viewModel = viewModel,
            isConfirming = uiState.value.isConfirming,
            dimen = dimen,
            onClose = { viewModel.showOrderDetail(null) },
            onConfirmWithTime = { time -> viewModel.confirmOrderWithTime(order.id, time) },
            onUpdateStatus = { newStatus -> viewModel.updateOrderStatus(order.id, newStatus) },
            onAssignCourier = { courierId, courierName ->
                viewModel.assignCourier(order.id, courierId, courierName)
            },
            onAssignExternalCourier = { viewModel.assignExternalCourier(order.id) },
        )
    }
}
