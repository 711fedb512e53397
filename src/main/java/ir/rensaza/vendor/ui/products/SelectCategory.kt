/*
 * Handles a click on a category item: it records that category's id as the shared selection, then
 * sets the expanded flag to false to close the menu.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class SelectCategory(
    private val category: VendorCategory,
    private val selectedCategory: MutableState<String>,
    private val expandedCategory: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setSelectedCategoryId(this.selectedCategory, this.category.id)
        setExpandedCategory(this.expandedCategory, false)
    }
}
