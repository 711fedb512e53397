/*
 * Closes the category menu by setting the shared expanded flag to false, and calling it again
 * changes nothing.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class CollapseCategoryMenu(
    private val expandedCategory: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setExpandedCategory(this.expandedCategory, false)
    }
}
