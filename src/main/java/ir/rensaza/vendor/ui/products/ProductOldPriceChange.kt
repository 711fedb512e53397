/*
 * Updates the old-price state only with text made solely of digit characters.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

class ProductOldPriceChange(private val productOldPrice: MutableState<String>) {
    operator fun invoke(newVal: String) {
        // all() is true for an empty string, so clearing the field is accepted, while "12a" leaves
        // the value unchanged.
        if (newVal.all { it.isDigit() }) {
            productOldPrice.value = newVal
        }
    }
}
