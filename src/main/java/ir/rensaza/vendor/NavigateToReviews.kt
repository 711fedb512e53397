/*
 * Returns a callback that logs and sets the shared currentScreen state to "reviews".
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.runtime.MutableState

internal fun navigateToReviews(
    currentScreen: MutableState<String>
): () -> Unit = {
    Log.d("RENSAZA", "🔄 Navigating to Reviews")
    currentScreen.value = "reviews"
}
