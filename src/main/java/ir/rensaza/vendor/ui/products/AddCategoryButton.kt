/*
 * Draws a small white chip with a border and only a plus icon. Tapping it sets the shared
 * showAddCategorySheet flag to true, which DismissSheetButton later sets back to false. The
 * internal entry point just forwards to the private chip.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryDarkBlue
import ir.rensaza.vendor.ui.theme.pureWhite

// ── Category quick-add chip ───────────────────────────────────────────────────
@Composable
private fun AddCategoryChip(
    dimen: AdaptiveDimens,
    showAddCategorySheet: MutableState<Boolean>,
) {
    Surface(
        modifier = Modifier.clickable { showAddCategorySheet.value = true },
        shape = RoundedCornerShape(dimen.cardCornerL),
                    color = pureWhite,
        border = BorderStroke(dimen.borderThickness, cardBorder))
    {
        // The icon is the chip's only content, so its content description is the chip's one
        // accessible label. The 14dp size is fixed while the padding around it scales with dimen.
        Icon(imageVector = Icons.Default.Add, contentDescription = "افزودن دسته\u200cبندی",
        modifier = Modifier.padding(horizontal = dimen.chipPaddingH, vertical = dimen.spacingS).size(14.dp),
        tint = primaryDarkBlue)
    }
}

/**
 * Takes the flag before dimen, the reverse of AddCategoryChip's order.
 */
@Composable
internal fun AddCategoryButton(showAddCategorySheet: MutableState<Boolean>, dimen: AdaptiveDimens) = AddCategoryChip(dimen, showAddCategorySheet)
