/*
 * Draws the dropdown arrow at the end of the field. It reads the shared expanded state during
 * composition, so the arrow recomposes and flips whenever the menu opens or closes.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class CategoryTrailingIcon(
    private val expandedCategory: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = ExposedDropdownMenuDefaults.TrailingIcon(
        expanded = getExpandedCategory(this.expandedCategory)
    )
}
