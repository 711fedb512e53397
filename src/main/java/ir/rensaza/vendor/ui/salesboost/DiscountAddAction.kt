/*
 * Submits the discount form: on valid input it calls the add callback, clears all three text
 * fields and hides the form. Invalid input leaves everything exactly as typed.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.runtime.MutableState

class DiscountAddAction(
    private val onAddDiscount: (String, Int, Long?) -> Unit,
    private val percentState: MutableState<String>,
    private val maxAmountState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val showAddFormState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val percent = percentState.value.toIntOrNull()
        // A blank max amount becomes null and still allows adding, while a percent of "0" is
        // rejected.
        val maxAmount = maxAmountState.value.toLongOrNull()
        if (codeState.value.isNotBlank() && percent != null && percent > 0) {
            onAddDiscount(codeState.value, percent, maxAmount)
            codeState.value = ""
            percentState.value = ""
            maxAmountState.value = ""
            showAddFormState.value = false
        }
    }
}
