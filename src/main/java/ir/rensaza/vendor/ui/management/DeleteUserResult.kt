/*
 * Deletes a vendor user remotely; only the user's id is sent, and other fields are ignored.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun deleteUserResult(user: UserInfo): BaseResponse<Boolean> =
    VendorRetrofitClient.api.deleteVendorUser(user.id)
