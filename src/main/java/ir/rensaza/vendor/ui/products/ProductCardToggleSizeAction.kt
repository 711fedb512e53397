/*
 * A click action that asks onToggleSize to flip one size's active flag. For a size whose isActive
 * is true, it calls onToggleSize(index, false).
 */
package ir.rensaza.vendor.ui.products

private class ProductCardToggleSizeAction(
    private val onToggleSize: (Int, Boolean) -> kotlin.Unit,
    private val index: Int,
    private val size: ProductSize,
) : () -> kotlin.Unit {

    override fun invoke() {
        // It negates the isActive of the size captured at construction, so a new instance is
        // needed once that size changes.
        onToggleSize(index, !size.isActive)
    }
}
