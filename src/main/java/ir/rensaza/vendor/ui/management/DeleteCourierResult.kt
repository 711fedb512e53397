/*
 * Deletes a courier on the server, sending only the id taken from the given courier.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun deleteCourierResult(courier: CourierInfo): BaseResponse<Boolean> =
    VendorRetrofitClient.api.deleteCourier(courier.id)
