package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class EditProductSheetSelectCategoryItem(
    private val category: VendorCategory,
    private val selectedCategoryIdDelegate: MutableState<String?>,
    private val expandedCategoryDelegate: MutableState<Boolean>
) : () -> Unit {
    /**
     * Stores the id, not the object, then closes the menu, so one tap both selects and dismisses.
     */
    override fun invoke() {
        selectedCategoryIdDelegate.value = category.id
        expandedCategoryDelegate.value = false
    }
}
