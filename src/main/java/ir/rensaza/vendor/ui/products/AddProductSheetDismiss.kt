/*
 * Wraps a dismiss callback as a function object that forwards each call unchanged.
 */
package ir.rensaza.vendor.ui.products

internal class AddProductSheetDismiss(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        this.onDismiss()
    }
}
