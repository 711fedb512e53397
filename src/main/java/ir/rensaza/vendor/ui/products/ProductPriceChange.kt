/*
 * Updates the price state only with text made solely of digit characters.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

class ProductPriceChange(private val productPrice: MutableState<String>) {
    operator fun invoke(newVal: String) {
        // isDigit() also accepts non-ASCII digits such as Persian ones, and an empty string
        // passes, so clearing works.
        if (newVal.all { it.isDigit() }) {
            productPrice.value = newVal
        }
    }
}
