/*
 * Returns a callback that logs the move and sets the shared currentScreen state to "sales_boost".
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.runtime.MutableState

internal fun navigateToSalesBoost(
    currentScreen: MutableState<String>
): () -> Unit = {
    Log.d("RENSAZA", "🔄 Navigating to Sales Boost")
    currentScreen.value = "sales_boost"
}
