/*
 * Click action that hides the new-size dialog flag and empties the name, price and old-price
 * holders, so the next entry starts blank.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class ResetNewSizeFields(
    private val showAddSizeDialog: MutableState<Boolean>,
    private val newSizeName: MutableState<String>,
    private val newSizePrice: MutableState<String>,
    private val newSizeOldPrice: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        showAddSizeDialog.value = false
        newSizeName.value = ""
        newSizePrice.value = ""
        newSizeOldPrice.value = ""
    }
}
