/*
 * Writes each new description text straight into the shared state, with no filtering or trimming.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

class ProductDescriptionChange(private val productDescription: MutableState<String>) {
    operator fun invoke(it: String) {
        productDescription.value = it
    }
}
