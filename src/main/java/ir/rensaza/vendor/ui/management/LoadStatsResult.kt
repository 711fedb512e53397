/*
 * Fetches statistics for one vendor id through the shared API client, returning the wrapped
 * response unchanged.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorStatsDto

suspend fun loadStatsResult(vendorId: Int): BaseResponse<VendorStatsDto> {
    return VendorRetrofitClient.api.getStats(vendorId)
}
