/*
 * Draws one tappable category chip whose look depends on whether uiState's selectedCategory equals
 * catId. A tap only hands catId to viewModel.selectCategory. Whatever the view model then stores
 * in selectedCategory reaches this chip through the State it reads during composition, which
 * recomposes the chip with the matching colours.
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
 * The selection check and the click use catId, not a field of category. The two must refer to the
 * same category, or the wrong chip lights up.
 */
@Composable
private fun SelectableCategoryChip(
    category: VendorCategory,
    dimen: AdaptiveDimens,
    viewModel: ProductsViewModel,
    catId: String,
    uiState: State<ProductsUiState>,
) {
    // Read once here so the fill, the border and the text colour all follow one comparison.
    val isSelected = uiState.value.selectedCategory == catId
    // Selected means a blue fill and no border; unselected means a white fill with a cardBorder
    // stroke of dimen.borderThickness. The corner radius is dimen.cardCornerL either way, and the
    // whole surface, padding included, takes the tap.
    Surface(
        modifier = Modifier.clickable { viewModel.selectCategory(catId) }, shape = RoundedCornerShape(dimen.cardCornerL),
        color    = if (isSelected) primaryBlue else pureWhite,
        border   = if (isSelected) null
        else BorderStroke(dimen.borderThickness, cardBorder))
    {
        // The displayed name comes from category, and its colour inverts when the chip is
        // selected.
        Text(category.name, modifier = Modifier.padding(horizontal = dimen.chipPaddingH, vertical = dimen.chipPaddingV),
        color = if (isSelected) pureWhite else textBlack, fontSize = dimen.fontS, fontWeight = FontWeight.Bold)
    }
}
