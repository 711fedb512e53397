/*
 * Sends a vendor settings update request through the shared API client and returns its response.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.UpdateVendorSettingsRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun updateVendorSettingsCall(request: UpdateVendorSettingsRequest) =
    VendorRetrofitClient.api.updateVendorSettings(request)
