/*
 * Forwards a size index and the requested active value to the view model with the product's id.
 */
package ir.rensaza.vendor.ui.products

internal class ToggleSizeAction(
    private val viewModel: ProductsViewModel,
    private val product: VendorProduct
) : (Int, Boolean) -> Unit {
    override fun invoke(sizeIndex: Int, active: Boolean) {
        viewModel.toggleSizeActive(product.id, sizeIndex, active)
    }
}
