/*
 * Cancels the discount form by hiding it and emptying code, percent and max amount. The add action
 * does the same clearing after a successful submit.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.runtime.MutableState

class DiscountFormReset(
    private val showAddFormState: MutableState<Boolean>,
    private val codeState: MutableState<String>,
    private val percentState: MutableState<String>,
    private val maxAmountState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        showAddFormState.value = false
        codeState.value = ""
        percentState.value = ""
        maxAmountState.value = ""
    }
}
