package ir.rensaza.vendor.ui.products

private class EditSizeAction(
    private val viewModel: ProductsViewModel,
    private val product: VendorProduct
) : (Int, String, Long) -> Unit {
    override fun invoke(sizeIndex: Int, newName: String, price: Long) {
        // The new name and price are forwarded together, unvalidated at this point.
        viewModel.editSize(product.id, sizeIndex, newName, price)
    }
}
