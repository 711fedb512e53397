/*
 * Sends a bank account update through the shared API client and returns its response.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.UpdateBankAccountRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun updateBankAccountCall(request: UpdateBankAccountRequest) =
    VendorRetrofitClient.api.updateBankAccount(request)
