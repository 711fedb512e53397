/*
 * A key function that returns null for every item it receives.
 */
package ir.rensaza.vendor.ui.products

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
