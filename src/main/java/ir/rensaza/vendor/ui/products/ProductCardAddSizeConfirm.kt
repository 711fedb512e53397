/*
 * Confirms the add-size dialog. It checks the typed name and price, reports a new size to
 * onAddSize, then closes the dialog and clears all three form fields.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

/**
 * AddSizeClick is another name for the same class.
 */
internal typealias AddSizeClick = ProductCardAddSizeConfirm

internal class ProductCardAddSizeConfirm(
    private val onAddSize: (String, Long) -> kotlin.Unit,
    private val newSizePrice: MutableState<String>,
    private val newSizeName: MutableState<String>,
    private val showAddSizeDialog: MutableState<Boolean>,
    private val newSizeOldPrice: MutableState<String>,
) : () -> kotlin.Unit {

    override fun invoke() {
        // toLongOrNull gives null for empty, non-numeric or out-of-range text such as "12a".
        val price = newSizePrice.value.toLongOrNull()
        // On invalid input, such as a blank name or the price "0", nothing changes and the dialog
        // stays open with its text intact.
        if (newSizeName.value.isNotBlank() && price != null && price > 0) {
            // Only the name and price are sent; the old-price field is cleared below but is not
            // passed to onAddSize.
            onAddSize(newSizeName.value, price)
            showAddSizeDialog.value = false
            newSizeName.value = ""
            newSizePrice.value = ""
            newSizeOldPrice.value = ""
        }
    }
}
