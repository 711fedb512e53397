/*
 * Draws the text-only cancel button for entering a new size. Clicking it runs a ResetNewSizeFields
 * built from the same state holders that AddSizeButton works on.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class CancelSizeButton(
    private val showAddSizeDialog: MutableState<Boolean>,
    private val newSizeName: MutableState<String>,
    private val newSizePrice: MutableState<String>,
    private val newSizeOldPrice: MutableState<String>,
    private val dimen: AdaptiveDimens,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reuse the click handler until one of its inputs changes
        val onClick = remember(showAddSizeDialog, newSizeName, newSizePrice, newSizeOldPrice) {
            // Passing all three field holders means that cancelling also clears the old price,
            // even though this button never reads it.
            ResetNewSizeFields(showAddSizeDialog, newSizeName, newSizePrice, newSizeOldPrice)
        }

        // No enabled flag is set, so cancel stays clickable whatever the fields contain.
        TextButton(
            onClick = onClick,
            content = CancelButtonLabel(dimen),
        )
    }
}
