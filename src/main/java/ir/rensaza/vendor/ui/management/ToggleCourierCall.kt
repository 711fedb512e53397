/*
 * Toggles a courier on the server, sending only the CourierInfo's id.
 */
package ir.rensaza.vendor.ui.management

import ir.rensaza.vendor.data.remote.VendorRetrofitClient

suspend fun toggleCourierCall(courier: CourierInfo) = VendorRetrofitClient.api.toggleCourier(courier.id)
