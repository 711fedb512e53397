/*
 * Fetches past orders for the given vendor id; the id is passed to the API client unchecked.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.VendorOrderDto
import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun loadOrderHistoryResult(vendorId: Int): BaseResponse<List<VendorOrderDto>> {
    return VendorRetrofitClient.api.getOrders(vendorId)
}
