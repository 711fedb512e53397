/*
 * Stores typed delivery price text only if all its characters are digits; empty text passes,
 * clearing the field.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

internal class DeliveryPriceFilter(val deliveryPrice: MutableState<String>) : (String) -> Unit {
    override operator fun invoke(it: String) {
        if (it.all { char -> char.isDigit() }) deliveryPrice.value = it
    }
}
