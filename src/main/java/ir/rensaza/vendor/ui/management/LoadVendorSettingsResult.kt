/*
 * Loads the vendor settings from the shared API client as a wrapped response, with no arguments or
 * processing.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorSettingsDto

suspend fun loadVendorSettingsResult(): BaseResponse<VendorSettingsDto> {
    return VendorRetrofitClient.api.getVendorSettings()
}
