/*
 * A lambda that ignores its argument and returns null for any input.
 */
package ir.rensaza.vendor.ui.management

object NullContentTypeFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
