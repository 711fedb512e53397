/*
 * Handler for one category entry in the dropdown. It records the chosen category's id in shared
 * state, then closes the menu.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class EditProductSheetSelectCategoryItem(
    private val category: VendorCategory,
    private val selectedCategoryId: MutableState<String?>,
    private val expandedCategory: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedCategoryId.value = category.id
        expandedCategory.value = false
    }
}
