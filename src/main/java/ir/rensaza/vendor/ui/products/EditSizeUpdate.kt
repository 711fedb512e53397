/*
 * Returns a product copy whose size at the given index gets a new name and price, keeping its
 * other fields.
 */
package ir.rensaza.vendor.ui.products

private class EditSizeUpdate(
    private val sizeIndex: Int,
    private val newName: String,
    private val newPrice: Long
) : (VendorProduct) -> VendorProduct {
    override fun invoke(product: VendorProduct): VendorProduct {
        val newSizes = product.sizes.toMutableList()
        // An index past the end leaves the sizes unchanged.
        if (sizeIndex < newSizes.size) {
            newSizes[sizeIndex] = newSizes[sizeIndex].copy(name = newName, price = newPrice)
        }
        return product.copy(sizes = newSizes)
    }
}
