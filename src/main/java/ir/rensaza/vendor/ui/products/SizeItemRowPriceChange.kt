/*
 * Stores the text in editPrice only if every character is a digit. An empty string passes, so the
 * field can be cleared.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class SizeItemRowPriceChange(
    private val editPrice: MutableState<String>
) : (String) -> Unit {
    override fun invoke(msg: String) {
        if (msg.all { it.isDigit() }) editPrice.value = msg
    }
}
