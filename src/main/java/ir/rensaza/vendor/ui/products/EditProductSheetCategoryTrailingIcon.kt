/*
 * Composable lambda object that draws the standard Material 3 dropdown arrow for the category
 * menu. The arrow follows a shared expanded flag that other callbacks toggle.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class EditProductSheetCategoryTrailingIcon(
    private val expandedCategory: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading .value during composition subscribes this icon, so the arrow recomposes and
        // flips whenever the shared flag changes.
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedCategory.value)
    }
}
