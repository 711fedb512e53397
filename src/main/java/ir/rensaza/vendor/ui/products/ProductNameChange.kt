/*
 * Copies each new product name text unchanged into the shared state.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

class ProductNameChange(private val productName: MutableState<String>) {
    operator fun invoke(it: String) {
        productName.value = it
    }
}
