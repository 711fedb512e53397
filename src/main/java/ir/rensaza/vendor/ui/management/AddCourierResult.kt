/*
 * Sends a courier-creation request through the shared API client and hands back its wrapped
 * response unchanged.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.CourierDto
import ir.rensaza.vendor.data.remote.CreateCourierRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient

/**
 * Nothing is caught here, so failures reach the caller.
 */
suspend fun addCourierResult(request: CreateCourierRequest): BaseResponse<CourierDto> {
    return VendorRetrofitClient.api.createCourier(request)
}
