/*
 * Holds the products screen's state: a loading flag, the selected category (default "all"),
 * category and product lists, add-category and add-product visibility flags, error and success
 * messages, and inventory-date and last-updated strings.
 */
package ir.rensaza.vendor.ui.products

data class ProductsUiState(
    val isLoading: Boolean = false,
    val selectedCategory: String = "all",
    val mainCategories: List<VendorCategory> = emptyList(),
    val categories: List<VendorCategory> = emptyList(),
    val products: List<VendorProduct> = emptyList(),
    val showAddCategory: Boolean = false,
    val showAddProduct: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val inventoryDate: String = "",
    val lastUpdated: String = "",
) {
    /**
     * Read-only alias of errorMessage, so both names always return the same value.
     */
    val error: String? get() = errorMessage
}
