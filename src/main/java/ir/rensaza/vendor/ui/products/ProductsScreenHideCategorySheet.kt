/*
 * Invoking it hides the add-category sheet by setting the shared visibility flag to false.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class ProductsScreenHideCategorySheet(
    private val showAddCategorySheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAddCategorySheet.value = false
    }
}
