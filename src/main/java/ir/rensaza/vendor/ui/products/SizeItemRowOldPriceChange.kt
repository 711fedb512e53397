/*
 * Stores the text in editOldPrice only if every character is a digit. For example, "12a" leaves
 * the old value, while "" is accepted.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class SizeItemRowOldPriceChange(
    private val editOldPrice: MutableState<String>
) : (String) -> Unit {
    override fun invoke(msg: String) {
        if (msg.all { it.isDigit() }) editOldPrice.value = msg
    }
}
