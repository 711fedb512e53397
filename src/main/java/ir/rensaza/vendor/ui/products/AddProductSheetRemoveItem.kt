/*
 * Deletes the item at a fixed index from the shared triple list and publishes a new list.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState
import kotlin.Triple

@Suppress("FunctionNaming")
private class AddProductSheetRemoveItem(
    private val itemsListState: MutableState<List<Triple<String, String, String>>>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        val list = itemsListState.value.toMutableList()
        // Later items shift down one place, and an index outside the list throws.
        list.removeAt(index)
        itemsListState.value = list
    }
}
