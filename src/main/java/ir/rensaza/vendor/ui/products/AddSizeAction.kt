/*
 * Binds one product so that a new size's name and price reach the view model with its id.
 */
package ir.rensaza.vendor.ui.products

internal class AddSizeAction(
    private val viewModel: ProductsViewModel,
    private val product: VendorProduct
) : (String, Long) -> Unit {
    override fun invoke(name: String, price: Long) {
        viewModel.addSizeToProduct(product.id, name, price)
    }
}
