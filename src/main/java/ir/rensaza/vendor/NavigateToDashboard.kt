/*
 * Returns a callback that logs the move and sets the shared currentScreen state to "dashboard".
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.runtime.MutableState

internal fun navigateToDashboard(
    currentScreen: MutableState<String>
): () -> Unit = {
    Log.d("RENSAZA", "🔄 Navigating to Dashboard")
    currentScreen.value = "dashboard"
}
