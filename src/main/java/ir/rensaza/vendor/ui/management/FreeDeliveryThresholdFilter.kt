/*
 * Writes threshold text into state only when all its characters are digits; other input leaves the
 * previous value.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

internal class FreeDeliveryThresholdFilter(val freeDeliveryThreshold: MutableState<String>) :
    (String) -> Unit {
    override operator fun invoke(it: String) {
        if (it.all { char -> char.isDigit() }) freeDeliveryThreshold.value = it
    }
}
