/*
 * Asks the server to flip the store's open state and copies the returned isOpen into state;
 * otherwise it re-reads the status.
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.runtime.MutableState
import ir.rensaza.vendor.data.remote.VendorRetrofitClient

internal suspend fun toggleStoreOpen(
    isStoreOpen: MutableState<Boolean>
) {
    try {
        val response = VendorRetrofitClient.api.toggleVendorOpen()
        if (response.success && response.data != null) {
            isStoreOpen.value = response.data.isOpen
        } else {
            // Reached when success is false or data is null.
            refreshStoreStatus(isStoreOpen)
        }
    } catch (e: Exception) {
        Log.e("RENSAZA", "خطا در تغییر وضعیت فروشگاه: ${e.message}")
    }
}
