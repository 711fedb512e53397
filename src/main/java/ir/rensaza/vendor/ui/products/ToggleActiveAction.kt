/*
 * When invoked, passes the bound product's id to the view model's toggleProductActive.
 */
package ir.rensaza.vendor.ui.products

private class ToggleActiveAction(
    private val viewModel: ProductsViewModel,
    private val product: VendorProduct
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleProductActive(product.id)
    }
}
