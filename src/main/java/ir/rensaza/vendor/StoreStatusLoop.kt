/*
 * Keeps the store-open flag current: it fetches the status at once, then every 60 seconds until
 * the calling coroutine is cancelled.
 */
package ir.rensaza.vendor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun storeStatusLoop(
    isLoggedIn: MutableState<Boolean>,
    isStoreOpen: MutableState<Boolean>
) {
    // Login is checked only once, at the start.
    if (!isLoggedIn.value) return

    refreshStoreStatus(isStoreOpen)

    // Re-check the store status once a minute
    while (true) {
        delay(60_000)
        refreshStoreStatus(isStoreOpen)
    }
}
