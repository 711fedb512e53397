/*
 * Builds a key by passing items[index] to key, so keys follow the stored values, not the list
 * positions.
 */
package ir.rensaza.vendor.ui.management

class ItemKeyFunction(private val key: (Int) -> Any, private val items: List<Int>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
