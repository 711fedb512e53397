/*
 * Adapts a per-item contentType function into an index-based one by reading items[index] first.
 */
package ir.rensaza.vendor.ui.management

class HistoryItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
