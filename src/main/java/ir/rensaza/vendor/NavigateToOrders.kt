/*
 * Returns a callback that logs and sets the shared currentScreen state to "orders".
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.runtime.MutableState

internal fun navigateToOrders(
    currentScreen: MutableState<String>
): () -> Unit = {
    Log.d("RENSAZA", "🔄 Navigating to Orders")
    currentScreen.value = "orders"
}
