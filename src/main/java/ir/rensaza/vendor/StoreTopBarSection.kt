/*
 * Feeds the top bar the store name and the current open flag, and wires its toggle to launch
 * toggleStoreOpen.
 */
package ir.rensaza.vendor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ir.rensaza.vendor.data.remote.VendorTokenManager
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun StoreTopBarSection(
    isStoreOpen: MutableState<Boolean>,
    scope: CoroutineScope
) {
    // Reading isStoreOpen.value here makes this composable recompose whenever the flag changes.
    VendorTopBar(
        storeName = VendorTokenManager.getStoreName(),
        isStoreOpen = isStoreOpen.value,
        onToggleStore = storeToggleAction(scope, isStoreOpen)
    )
}
