/*
 * Callback that collapses the category dropdown by setting the shared expanded state to false,
 * which recomposes everything that reads it.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class EditProductSheetCloseCategoryMenu(
    private val expandedCategory: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expandedCategory.value = false
    }
}
