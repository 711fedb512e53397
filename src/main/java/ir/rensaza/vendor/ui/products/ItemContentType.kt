/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package ir.rensaza.vendor.ui.products

class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
