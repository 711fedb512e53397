/*
 * Replaces the old price, the third field, of the item at a fixed index in the shared triple list.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState
import kotlin.Triple

@Suppress("FunctionNaming")
private class AddProductSheetEditOldPrice(
    private val itemsListState: MutableState<List<Triple<String, String, String>>>,
    private val index: Int,
    private val itemName: String,
    private val itemPrice: String,
) : (String) -> Unit {
    override fun invoke(newPrice: String) {
        // Any non-digit makes the whole input be ignored, so "12a" leaves the list unchanged while
        // "120" is stored; an empty string passes, so the field can be cleared.
        if (!newPrice.all { it.isDigit() }) return
        val list = itemsListState.value.toMutableList()
        list[index] = Triple(itemName, itemPrice, newPrice)
        itemsListState.value = list
    }
}
