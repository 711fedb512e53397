/*
 * Toggles a vendor user on the server by its id, not a list index.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun toggleUserActiveCall(userId: Int) = VendorRetrofitClient.api.toggleVendorUser(userId)
