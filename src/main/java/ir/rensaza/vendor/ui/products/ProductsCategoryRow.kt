/*
 * Fills a lazy row in a fixed order: a main-categories header, one chip per main category, one
 * chip per vendor category from the UI state, and finally an add-category button. The
 * delete-confirmation and add-sheet states are only passed through to the child items.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class ProductsCategoryRow(
    private val mainCategories: List<VendorCategory>,
    private val dimen: AdaptiveDimens,
    private val viewModel: ProductsViewModel,
    private val uiState: State<ProductsUiState>,
    private val showDeleteCategoryConfirm: MutableState<VendorCategory?>,
    private val showAddCategorySheet: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        scope: LazyListScope
    ) {
        scope.item {
            MainCategoriesHeader(dimen, viewModel, uiState)
        }

        // Count-based items give each chip only an index, so the chip looks up its category in the
        // list itself.
        scope.items(count = mainCategories.size) { index ->
            MainCategoryChip(mainCategories, dimen, viewModel, uiState, index)
        }

        // Categories are read from the state when the row content is built. Each chip gets the
        // whole list plus its index.
        val categories = uiState.value.categories
        scope.items(count = categories.size) { index ->
            CategoryChipItem(
                categories,
                dimen,
                uiState,
                viewModel,
                showDeleteCategoryConfirm,
                index
            )
        }

        scope.item {
            AddCategoryButton(showAddCategorySheet = showAddCategorySheet, dimen = dimen)
        }
    }
}
