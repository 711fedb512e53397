/*
 * Creates a vendor user by passing the request to the shared API client, returning its wrapped
 * response as is.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.CreateVendorUserRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorUserDto

/**
 * Errors from the call are not caught and propagate to the calling coroutine.
 */
suspend fun addUserResult(request: CreateVendorUserRequest): BaseResponse<VendorUserDto> {
    return VendorRetrofitClient.api.createVendorUser(request)
}
