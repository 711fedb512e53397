/*
 * Draws one main-category chip. MainCategoryChip takes mainCategories[index], builds the key
 * "main_" plus its id and passes that key to this file's SelectableCategoryChip. The chip compares
 * the key with uiState's selectedCategory to choose its colours, and sends the same key to
 * viewModel.selectCategory when tapped. So a main category with id 12 is lit exactly while
 * selectedCategory equals "main_12". Reading uiState.value during composition recomposes the chip
 * whenever the state changes. index must lie inside mainCategories, or the list lookup throws.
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

/**
 * catId is passed separately from category. Only catId drives the selection check and the tap,
 * while category supplies nothing but the visible name.
 */
@Composable
private fun SelectableCategoryChip(
    category: VendorCategory,
    dimen: AdaptiveDimens,
    viewModel: ProductsViewModel,
    catId: String,
    uiState: State<ProductsUiState>,
) {
    // Computed once per recomposition so that fill, border and text colour all agree on the same
    // selection result.
    val isSelected = uiState.value.selectedCategory == catId
    // The whole surface takes the tap. A selected chip drops its border, while an unselected one
    // gets a cardBorder outline of dimen.borderThickness.
    Surface(
        modifier = Modifier.clickable { viewModel.selectCategory(catId) }, shape = RoundedCornerShape(dimen.cardCornerL),
        color    = if (isSelected) primaryBlue else pureWhite,
        border   = if (isSelected) null
        else BorderStroke(dimen.borderThickness, cardBorder))
    {
        // Unselected chips get black text on white; the selected chip gets white on blue.
        Text(category.name, modifier = Modifier.padding(horizontal = dimen.chipPaddingH, vertical = dimen.chipPaddingV),
        color = if (isSelected) pureWhite else textBlack, fontSize = dimen.fontS, fontWeight = FontWeight.Bold)
    }
}

// Main category chips select through a "main_"-prefixed key and have no delete button.
@Composable
internal fun MainCategoryChip(mainCategories: List<VendorCategory>, dimen: AdaptiveDimens, viewModel: ProductsViewModel, uiState: State<ProductsUiState>, index: Int) =
    SelectableCategoryChip(mainCategories[index], dimen, viewModel, "main_${mainCategories[index].id}", uiState)
