package ir.rensaza.vendor.ui.products

internal class EditSizeAction(
    private val viewModel: ProductsViewModel,
    private val product: VendorProduct
) : (Int, String, Long, Long?) -> Unit {
    override fun invoke(sizeIndex: Int, newName: String, price: Long, oldPrice: Long?) {
        // The new name and prices are forwarded together, unvalidated at this point.
        viewModel.editSize(product.id, sizeIndex, newName, price, oldPrice)
    }
}
