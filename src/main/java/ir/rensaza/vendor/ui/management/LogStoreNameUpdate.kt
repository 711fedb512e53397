/*
 * Logs a debug line for a store name change, and logs an error if that throws.
 */
package ir.rensaza.vendor.ui.management

import android.util.Log

fun logStoreNameUpdate(name: String) {
    try {
        Log.d("ManagementViewModel", "✅ Store name updated: $name")
    } catch (e: Exception) {
        Log.e("ManagementViewModel", "Error updating store name: ${e.message}")
    }
}
