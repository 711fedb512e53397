/*
 * Draws a category chip that can be selected and has its own delete button. DeletableCategoryChip
 * works out selection by comparing uiState's selectedCategory with catId, and a tap on the chip
 * calls viewModel.selectCategory with that key. catId is passed separately from category, so the
 * selection key comes from catId and not from anything read off the category. CategoryCardContent
 * lays out the name and the close circle. Tapping the circle only requests deletion: it stores the
 * category in the caller's showDeleteCategoryConfirm state, and whoever reads that state handles
 * confirmation.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack

// ── Category chip with delete button ──────────────────────────────────────────
@Composable
private fun DeletableCategoryChip(
    category: VendorCategory,
    dimen: AdaptiveDimens,
    viewModel: ProductsViewModel,
    catId: String,
    uiState: State<ProductsUiState>,
    showDeleteCategoryConfirm: MutableState<VendorCategory?>,
) {
    // Drives the chip fill and border and also the delete button's background and tint.
    val isSelected = uiState.value.selectedCategory == catId
    // A tap on the chip body selects the category; the close button inside handles its own taps.
    Surface(
        modifier = Modifier.clickable { viewModel.selectCategory(catId) }, shape = RoundedCornerShape(dimen.cardCornerL),
        color    = if (isSelected) primaryBlue else pureWhite,
        border   = if (isSelected) null
        else BorderStroke(dimen.borderThickness, cardBorder))
    {
        // Only isSelected is passed down, so the content never reads uiState itself and updates
        // when this chip recomposes. For example, with selectedCategory "food" and catId "food",
        // the chip is blue with no border and the text is white, and the close circle is
        // translucent white with a white icon.
        CategoryCardContent(dimen, category, isSelected, showDeleteCategoryConfirm)
    }
}

/**
 * This composable holds no state and writes only to the MutableState it is given. The chip padding
 * is applied here, on the Row, and not on the Surface, so whatever container holds this content
 * gets the same spacing.
 */
@Composable
internal fun CategoryCardContent(
    dimen: AdaptiveDimens,
    category: VendorCategory,
    isSelected: Boolean,
    showDeleteCategoryConfirm: MutableState<VendorCategory?>,
) {
        // اضافه کردن دکمه حذف روی تگ‌های دسته‌بندی
        Row(modifier = Modifier.padding(horizontal = dimen.chipPaddingH, vertical = dimen.chipPaddingV),
        verticalAlignment = Alignment.CenterVertically)
        {
            // The name and the close button share one padded Row, so the chip's padding wraps
            // both.
            Text(category.name, color = if (isSelected) pureWhite else textBlack, fontSize = dimen.fontS,
            fontWeight = FontWeight.Bold)
            // Keeps the name from touching the close circle.
            Spacer(Modifier.width(dimen.spacingS))
            // This nested clickable consumes taps on the 18dp circle, so those taps never reach
            // the chip's own click. A tap here only stores this category in
            // showDeleteCategoryConfirm and does not change the selection. On a selected chip the
            // circle is translucent white over blue; otherwise it is a faint red tint.
            Box(modifier = Modifier.size(18.dp).clip(CircleShape)
                    .background(if (isSelected) pureWhite.copy(alpha = 0.25f) else errorRed.copy(alpha = 0.12f))
                    .clickable { showDeleteCategoryConfirm.value = category },
            contentAlignment = Alignment.Center)
            {
                // The 12dp icon sits centred in the 18dp circle, leaving 3dp on each side. The
                // content description gives screen readers a label for this icon-only button.
                Icon(imageVector = Icons.Default.Close, contentDescription = "حذف دسته\u200cبندی",
                modifier = Modifier.size(12.dp), tint = if (isSelected) pureWhite else errorRed)
            }
        }
}
