/*
 * Builds the body of a lazy list from the filtered orders. It emits one card per order, keyed by
 * order id, and then bottom spacing.
 */
package ir.rensaza.vendor.ui.orders

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal fun OrdersLazyListContent(
    filteredOrders: List<VendorOrder>,
    dimen: AdaptiveDimens,
    viewModel: OrdersViewModel,
): LazyListScope.() -> Unit {
    return {
        // Keying by id keeps each item tied to its order when the filtered list changes. Lazy list
        // keys must be unique, so two orders sharing an id would fail.
        items(
            count = filteredOrders.size,
            key = { index -> filteredOrders[index].id },
        ) { index ->
            val order = filteredOrders[index]
            // A tap passes this exact order to the view model's detail action.
            OrderCard(
                order = order,
                dimens = dimen,
                onClick = { viewModel.showOrderDetail(order) },
            )
        }
        // Bottom spacing after the last order card
        item { Spacer(Modifier.height(dimen.spacingL)) }
    }
}
