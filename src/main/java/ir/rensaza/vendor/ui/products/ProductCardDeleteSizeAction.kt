/*
 * Binds one size row's index to onDeleteSize so it can serve as a no-argument click action.
 */
package ir.rensaza.vendor.ui.products

private class ProductCardDeleteSizeAction(
    private val onDeleteSize: (Int) -> kotlin.Unit,
    private val index: Int,
) : () -> kotlin.Unit {

    override fun invoke() {
        onDeleteSize(index)
    }
}
