/*
 * Turns a per-item key function into a key lookup by list index.
 */
package ir.rensaza.vendor.ui.products

class ItemKeyProvider(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
