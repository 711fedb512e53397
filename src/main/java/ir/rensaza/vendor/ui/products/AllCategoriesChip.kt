/*
 * Draws a tappable rounded chip with a fixed label that asks the view model to select the "all"
 * category, and styles itself as selected whenever the UI state's selectedCategory equals "all".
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

// ── "All" category chip ───────────────────────────────────────────────────────
@Composable
private fun AllCategoriesChip(
    dimen: AdaptiveDimens,
    viewModel: ProductsViewModel,
    uiState: State<ProductsUiState>,
) {
    // Each uiState.value read happens during composition, so a change to selectedCategory
    // recomposes the chip. When it equals "all", the fill is primaryBlue with no border; otherwise
    // the fill is pureWhite with a cardBorder stroke of borderThickness.
    Surface(
        modifier = Modifier.clickable { viewModel.selectCategory("all") }, shape = RoundedCornerShape(dimen.cardCornerL),
        color    = if (uiState.value.selectedCategory == "all") primaryBlue else pureWhite,
        border   = if (uiState.value.selectedCategory == "all") null
        else BorderStroke(dimen.borderThickness, cardBorder))
    {
        // The label color is the inverse of the fill, white on blue when selected and textBlack on
        // white otherwise, so the text stays readable in both states.
        Text("نمایش همه", modifier = Modifier.padding(horizontal = dimen.chipPaddingH, vertical = dimen.chipPaddingV),
        color = if (uiState.value.selectedCategory == "all") pureWhite else textBlack, fontSize = dimen.fontS,
        fontWeight = FontWeight.Bold)
    }
}
