/*
 * Fetches the bank account details from the shared API client; the call takes no arguments.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.BankAccountDto
import ir.rensaza.vendor.data.remote.BaseResponse
import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun loadBankAccountResult(): BaseResponse<BankAccountDto> {
    return VendorRetrofitClient.api.getBankAccount()
}
