/*
 * Binds one product so that a size index is deleted through the view model by its id.
 */
package ir.rensaza.vendor.ui.products

internal class DeleteSizeAction(
    private val viewModel: ProductsViewModel,
    private val product: VendorProduct
) : (Int) -> Unit {
    override fun invoke(sizeIndex: Int) {
        viewModel.deleteSize(product.id, sizeIndex)
    }
}
