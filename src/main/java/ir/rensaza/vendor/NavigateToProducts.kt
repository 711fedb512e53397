/*
 * Returns a callback that logs and sets the shared currentScreen state to "products".
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.runtime.MutableState

internal fun navigateToProducts(
    currentScreen: MutableState<String>
): () -> Unit = {
    Log.d("RENSAZA", "🔄 Navigating to Products")
    currentScreen.value = "products"
}
