package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite

/**
 * Chip for one vendor category. index must be within categories, because categories[index] throws
 * for an index out of range.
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
    val category = categories[index]
    // Vendor categories are selected through a "vendor_"-prefixed key
    val slug = "vendor_${category.id}"
    // Selection is an exact string match on the prefixed key, so this chip highlights only when
    // the stored selection is this same "vendor_" key.
    val isSelected = uiState.value.selectedCategory == slug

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
