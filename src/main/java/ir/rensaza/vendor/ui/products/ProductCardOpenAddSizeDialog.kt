/*
 * A no-argument action that opens the add-size dialog by setting its shared visibility state to
 * true.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

private class ProductCardOpenAddSizeDialog(
    private val showAddSizeDialog: MutableState<Boolean>,
) : () -> kotlin.Unit {

    override fun invoke() {
        showAddSizeDialog.value = true
    }
}
