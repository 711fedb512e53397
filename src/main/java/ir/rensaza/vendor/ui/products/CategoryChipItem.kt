/*
 * Renders category filter chips: one "all" chip and one chip per vendor category. Each chip sends
 * a string key to ProductsViewModel.selectCategory when tapped. A chip shows as selected by
 * comparing its key with uiState's selectedCategory, so at most one chip appears filled for a
 * given state. MainCategoriesHeader exposes the private "all" chip outside this file.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

// ── "All" category chip ───────────────────────────────────────────────────────
@Composable
private fun AllCategoriesChip(
    dimen: AdaptiveDimens,
    viewModel: ProductsViewModel,
    uiState: State<ProductsUiState>,
) {
    // Same styling rule as the vendor chips: blue and borderless only when selectedCategory is
    // exactly "all".
    Surface(
        modifier = Modifier.clickable { viewModel.selectCategory("all") }, shape = RoundedCornerShape(dimen.cardCornerL),
        color    = if (uiState.value.selectedCategory == "all") primaryBlue else pureWhite,
        border   = if (uiState.value.selectedCategory == "all") null
        else BorderStroke(dimen.borderThickness, cardBorder))
    {
        Text("نمایش همه", modifier = Modifier.padding(horizontal = dimen.chipPaddingH, vertical = dimen.chipPaddingV),
        color = if (uiState.value.selectedCategory == "all") pureWhite else textBlack, fontSize = dimen.fontS,
        fontWeight = FontWeight.Bold)
    }
}

/**
 * The caller owns showDeleteCategoryConfirm, which is passed unchanged into CategoryCardContent.
 */
@Composable
internal fun CategoryChipItem(
    categories: List<VendorCategory>,
    dimen: AdaptiveDimens,
    uiState: State<ProductsUiState>,
    viewModel: ProductsViewModel,
    showDeleteCategoryConfirm: MutableState<VendorCategory?>,
    index: Int
) {
    // index must be within categories' bounds, or the list lookup throws.
    val category = categories[index]
    // Vendor categories are selected through a "vendor_"-prefixed key
    val slug = "vendor_${category.id}"
    // For example, a category with id 7 yields "vendor_7". The chip is selected only if
    // selectedCategory equals that string exactly, so "all" never matches a vendor chip.
    val isSelected = uiState.value.selectedCategory == slug

    // Both elevations are zero, so the border alone outlines an unselected chip. A selected chip
    // relies on its blue fill instead.
    Surface(
        modifier = Modifier.clickable(
            onClick = CategoryClick(viewModel, slug)
        ),
        shape = RoundedCornerShape(dimen.cardCornerL),
        color = if (isSelected) primaryBlue else pureWhite,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = if (!isSelected) BorderStroke(dimen.borderThickness, cardBorder) else null,
        content = { CategoryCardContent(dimen, category, isSelected, showDeleteCategoryConfirm) }
    )
}
/**
 * Delegates to the private AllCategoriesChip so composables in other files can place the "all"
 * chip.
 */
@Composable
internal fun MainCategoriesHeader(dimen: AdaptiveDimens, viewModel: ProductsViewModel, uiState: State<ProductsUiState>) = AllCategoriesChip(dimen, viewModel, uiState)

/**
 * A function object that captures viewModel and slug and serves as the click handler, so each chip
 * selects its own key.
 */
private class CategoryClick(private val viewModel: ProductsViewModel, private val slug: String) : () -> Unit {
    override fun invoke() = viewModel.selectCategory(slug)
}
