/*
 * Builds a handler that stores the given section name and then raises the lock dialog flag, both
 * as Compose state.
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.runtime.MutableState

internal fun lockedSectionAction(
    lockedSection: MutableState<String>,
    showLockDialog: MutableState<Boolean>
): (String) -> Unit = { section ->
    Log.d("RENSAZA", "🔒 Locked section: $section")
    lockedSection.value = section
    showLockDialog.value = true
}
