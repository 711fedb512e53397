package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Adds one lazy-list item; the caller's name state is passed down, so edits update it directly.
 */
private fun LazyListScope.settingsStoreItem(dimen: AdaptiveDimens, storeName: MutableState<String>) {
    item {
        SettingsCard("نام فروشگاه", dimen = dimen) {
            SettingsStoreNameContent(dimen, storeName)
        }
    }
}
