/*
 * Reads items[index] and passes it to contentType. For example, items [4,7] at index 1 gives
 * contentType(7).
 */
package ir.rensaza.vendor.ui.management

class ItemContentTypeFunction(private val contentType: (Int) -> Any?, private val items: List<Int>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
