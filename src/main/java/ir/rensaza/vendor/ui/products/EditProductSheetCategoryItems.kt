/*
 * Fills a dropdown's column with one menu item per vendor category, labelled with an icon prefix
 * followed by the category name. Clicking an item writes that category's id into the shared
 * selected-id state and sets the shared expanded state to false, which closes the menu. The caller
 * owns both MutableState objects and reads them to show the current choice.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class EditProductSheetCategoryItems(
    private val categories: List<VendorCategory>,
    private val selectedCategoryId: MutableState<String>,
    private val expandedCategory: MutableState<Boolean>,
    private val dimen: AdaptiveDimens,
) : @androidx.compose.runtime.Composable() ((ColumnScope) -> kotlin.Unit) {

    @Composable
    override fun invoke(
        columnScope: ColumnScope,
    ) {
        // An empty category list renders no items.
        for (category in categories) {
            // Main categories and shop categories get different icons
            val emoji = if (category.id.startsWith("main_")) "📋 " else "🏪 "
            val label = emoji + category.name
            DropdownMenuItem(
                text = { Text(text = label, fontSize = dimen.fontS) },
                onClick = remember(selectedCategoryId, category, expandedCategory) {
                    {
                        selectedCategoryId.value = category.id
                        expandedCategory.value = false
                    }
                },
            )
        }
    }
}
