/*
 * Wraps the store toggle in a click handler that launches it on the given scope, so the click
 * returns without waiting.
 */
package ir.rensaza.vendor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun storeToggleAction(
    scope: CoroutineScope,
    isStoreOpen: MutableState<Boolean>
): () -> Unit = {
    scope.launch { toggleStoreOpen(isStoreOpen) }
}
