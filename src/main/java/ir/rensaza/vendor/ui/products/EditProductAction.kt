/*
 * Edit callback that passes the whole product object, not just its id, to the view model.
 */
package ir.rensaza.vendor.ui.products

private class EditProductAction(
    private val viewModel: ProductsViewModel,
    private val product: VendorProduct
) : () -> Unit {
    override fun invoke() {
        viewModel.selectProductForEdit(product)
    }
}
