/*
 * Fetches the vendor user list through the shared API client; no id is passed, unlike order
 * history.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorUserDto

suspend fun loadUsersResult(): BaseResponse<List<VendorUserDto>> {
    return VendorRetrofitClient.api.getVendorUsers()
}
