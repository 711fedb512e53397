/*
 * Returns a callback that logs the move and sets the shared currentScreen state to "management".
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.runtime.MutableState

internal fun navigateToManagement(
    currentScreen: MutableState<String>
): () -> Unit = {
    Log.d("RENSAZA", "🔄 Navigating to Management")
    currentScreen.value = "management"
}
