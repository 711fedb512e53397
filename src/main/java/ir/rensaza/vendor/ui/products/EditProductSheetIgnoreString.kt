/*
 * A no-op String callback, shared as one object, for places that need an input handler but discard
 * the value.
 */
package ir.rensaza.vendor.ui.products

internal object EditProductSheetIgnoreString : (String) -> Unit {
    override fun invoke(value: String) {
        // Input is ignored
    }
}
