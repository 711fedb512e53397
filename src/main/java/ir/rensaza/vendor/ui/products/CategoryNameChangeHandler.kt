/*
 * A one-argument callback that writes each new name straight into the shared category-name state.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class CategoryNameChangeHandler(
    private val categoryName: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(newName: String) {
        categoryName.value = newName
    }
}
