/*
 * Callback for price edits that writes to newSizePrice only when the text passes the digit filter.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class NewSizePriceChanged(
    private val newSizePrice: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Only digit-only input is accepted
        if (it.all { ch -> ch.isDigit() }) {
            // Empty text passes all(), so clearing the field works. "12a" is ignored and the old
            // value stays. isDigit is Unicode-aware, so Persian digits also pass.
            newSizePrice.value = it
        }
    }
}
