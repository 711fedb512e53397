/*
 * Stores a quantity edit only when every character is a digit.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class QuantityChanged(
    private val productQuantity: MutableState<String>
) : (String) -> Unit {
    override fun invoke(newVal: String) {
        // For example, "12a" is dropped, while an empty string passes, so the field can be
        // cleared.
        if (newVal.all { it.isDigit() }) {
            setProductQuantity(this.productQuantity, newVal)
        }
    }
}
