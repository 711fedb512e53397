/*
 * Lets a no-argument toggle callback serve as a (Boolean) switch handler. The checked value it
 * receives is not passed on.
 */
package ir.rensaza.vendor.ui.products

private class ProductCardToggleHandler(
    private val onToggle: () -> Unit,
) : (Boolean) -> Unit {

    override fun invoke(
        checked: Boolean,
    ) {
        onToggle()
    }
}
