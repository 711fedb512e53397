/*
 * Builds a handler that appends a blank three-string row to the item list.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

private fun AddItemAction(
    itemsList: MutableState<List<Triple<String, String, String>>>,
): () -> Unit {
    return { itemsList.value += Triple("", "", "") }
}
