/*
 * Fetches the courier list from the shared API client, returning the wrapped response without
 * filtering or mapping.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.CourierDto
import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun loadCouriersResult(): BaseResponse<List<CourierDto>> {
    return VendorRetrofitClient.api.getCouriers()
}
