/*
 * A key function that returns null for every item it receives.
 */
package ir.rensaza.vendor.ui.management

object HistoryItemsDefaultKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
