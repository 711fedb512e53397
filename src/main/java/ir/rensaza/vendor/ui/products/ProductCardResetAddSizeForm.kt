/*
 * Cancels the add-size dialog. It hides the dialog and empties the name, price and old-price
 * fields, so the next opening starts with a blank form whatever was typed before.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

private class ProductCardResetAddSizeForm(
    private val showAddSizeDialog: MutableState<Boolean>,
    private val newSizeName: MutableState<String>,
    private val newSizePrice: MutableState<String>,
    private val newSizeOldPrice: MutableState<String>,
) : () -> kotlin.Unit {

    override fun invoke() {
        showAddSizeDialog.value = false
        newSizeName.value = ""
        newSizePrice.value = ""
        newSizeOldPrice.value = ""
    }
}
