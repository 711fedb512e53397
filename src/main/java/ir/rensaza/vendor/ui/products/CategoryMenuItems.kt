/*
 * Emits one dropdown item per category, in list order, each showing a prefixed name. A click on an
 * item runs SelectCategory, which writes that category's id into the shared selection state and
 * closes the menu.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class CategoryMenuItems(
    private val categories: List<VendorCategory>,
    private val selectedCategory: MutableState<String>,
    private val expandedCategory: MutableState<Boolean>,
    private val dimen: AdaptiveDimens
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        for (category in this@CategoryMenuItems.categories) {
            // Categories whose id starts with "main_" get a different icon
            val displayName = if (category.id.startsWith("main_")) {
                "📋 ${category.name}"
            } else {
                "🏪 ${category.name}"
            }
            val content = CategoryItemText(
                displayName = displayName,
                dimen = this@CategoryMenuItems.dimen
            )
            // This remember sits inside the loop, so each handler is cached by its position. The
            // keys rebuild the handler when the category at that position or either state holder
            // changes. For example, after the list is reordered, index 0 gets a fresh handler for
            // its new category.
            val onClick = remember(
                this@CategoryMenuItems.selectedCategory,
                category,
                this@CategoryMenuItems.expandedCategory
            ) {
                SelectCategory(
                    category = category,
                    selectedCategory = this@CategoryMenuItems.selectedCategory,
                    expandedCategory = this@CategoryMenuItems.expandedCategory
                )
            }
            DropdownMenuItem(
                text = { content() },
                onClick = onClick
            )
        }
    }
}
