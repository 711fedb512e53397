/*
 * Keeps only edits whose characters are all digits, so empty text clears the field and "1a" is
 * ignored.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.runtime.MutableState

class DiscountMaxAmountChange(private val maxAmountState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.all { it.isDigit() }) maxAmountState.value = it
    }
}
