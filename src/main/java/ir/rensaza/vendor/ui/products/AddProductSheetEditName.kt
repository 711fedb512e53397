/*
 * Replaces the name of the item at a fixed index in a shared list of (name, price, old price)
 * triples.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState
import kotlin.Triple

@Suppress("FunctionNaming")
private class AddProductSheetEditName(
    private val itemsListState: MutableState<List<Triple<String, String, String>>>,
    private val index: Int,
    private val itemPrice: String,
    private val itemOldPrice: String,
) : (String) -> Unit {
    override fun invoke(newName: String) {
        val list = itemsListState.value.toMutableList()
        // An index outside the list throws IndexOutOfBoundsException.
        list[index] = Triple(newName, itemPrice, itemOldPrice)
        // Assigning a new list, rather than editing the old one in place, is what makes the state
        // see a change.
        itemsListState.value = list
    }
}
