/*
 * Keeps only all-digit percent edits, with no upper bound, so "150" is accepted here.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.runtime.MutableState

class DiscountPercentChange(private val percentState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.all { it.isDigit() }) percentState.value = it
    }
}
