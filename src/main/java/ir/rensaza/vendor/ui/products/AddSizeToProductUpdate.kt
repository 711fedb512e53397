/*
 * Returns a product copy with one active size of the given name and price appended, and marks the
 * product multi-size.
 */
package ir.rensaza.vendor.ui.products

private class AddSizeToProductUpdate(private val name: String, private val price: Long)
    : (VendorProduct) -> VendorProduct {
    override fun invoke(product: VendorProduct) = product.copy(
        isMultiSize = true,
        sizes = product.sizes + ProductSize(name = name, price = price, isActive = true)
    )
}
