/*
 * Callable object that, when invoked, sets the shared showLockDialog state to false, the same as
 * LockDialogButton's click.
 */
package ir.rensaza.vendor

import androidx.compose.runtime.MutableState

// Closes the lock dialog
internal class LockDialogDismiss(private val showLockDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLockDialog.setLockDialogShown(false)
    }
}
