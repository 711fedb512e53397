/*
 * Asks the server to flip the vendor's open flag, sending no argument.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun toggleStoreOpenCall() = VendorRetrofitClient.api.toggleVendorOpen()
