/*
 * Draws the category picker inside an exposed dropdown box: a read-only outlined field showing the
 * chosen category's name, and a menu listing every category. Both parts share two MutableState
 * holders passed in, one for the selected id and one for whether the menu is open, and reach them
 * only through the get/set helpers. Picking an item or dismissing the menu closes it, and the
 * field itself never edits text.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class CategoryDropdown(
    private val categories: List<VendorCategory>,
    private val dimen: AdaptiveDimens,
    private val expandedCategory: MutableState<Boolean>,
    private val selectedCategory: MutableState<String>
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) = with(scope) {
        // The id is matched exactly against each category's id. If none matches, for example
        // before any choice is made, selectedCat is null and the fixed placeholder is shown.
        val selectedId = getSelectedCategoryId(this@CategoryDropdown.selectedCategory)
        val selectedCat = this@CategoryDropdown.categories.find { it.id == selectedId }
        val selectedName = selectedCat?.name ?: "انتخاب کنید"
        val textFieldShape = RoundedCornerShape(this@CategoryDropdown.dimen.cardCorner)
        // menuAnchor marks this field as the anchor that the menu is placed against. It exists
        // only in the box scope, which is why the body runs inside with(scope).
        val menuModifier = Modifier.fillMaxWidth().menuAnchor()
        val textStyle = TextStyle(fontSize = this@CategoryDropdown.dimen.fontM)
        val categoryLabel = CategoryLabel(dimen = this@CategoryDropdown.dimen)
        val categoryTrailingIcon = CategoryTrailingIcon(expandedCategory = this@CategoryDropdown.expandedCategory)
        val textFieldColors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = pureWhite,
            unfocusedContainerColor = pureWhite,
            focusedBorderColor = primaryBlue,
            unfocusedBorderColor = cardBorder,
        )
        // readOnly plus an onValueChange that discards input means the shown text changes only
        // when selectedCategory changes.
        OutlinedTextField(
            value = selectedName,
            onValueChange = IgnoreCategoryName,
            modifier = menuModifier,
            readOnly = true,
            textStyle = textStyle,
            singleLine = true,
            // The slot classes are called directly: passed as function values they fail at run time
            // (their compiled classes lack the erased invoke bridge).
            label = { categoryLabel() },
            trailingIcon = { categoryTrailingIcon() },
            shape = textFieldShape,
            colors = textFieldColors
        )
        // Reading the state during composition makes the menu recompose when the expanded flag
        // flips.
        val menuExpanded = getExpandedCategory(this@CategoryDropdown.expandedCategory)
        // Keyed on the state holder, so the same dismiss callback is reused across recompositions
        // until a different holder is passed in.
        val collapseMenu = remember(this@CategoryDropdown.expandedCategory) {
            CollapseCategoryMenu(expandedCategory = this@CategoryDropdown.expandedCategory)
        }
        val menuItems = CategoryMenuItems(
            categories = this@CategoryDropdown.categories,
            selectedCategory = this@CategoryDropdown.selectedCategory,
            expandedCategory = this@CategoryDropdown.expandedCategory,
            dimen = this@CategoryDropdown.dimen
        )
        // A dismiss request sets the expanded flag to false, and the content lambda hands the
        // menu's ColumnScope to the item renderer.
        ExposedDropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = collapseMenu,
            content = { menuItems(this) }
        )
    }
}
