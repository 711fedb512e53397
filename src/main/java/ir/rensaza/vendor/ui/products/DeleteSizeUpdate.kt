/*
 * Returns a product copy without the size at the given index.
 */
package ir.rensaza.vendor.ui.products

private class DeleteSizeUpdate(private val sizeIndex: Int): (VendorProduct) -> VendorProduct {
    override fun invoke(product: VendorProduct): VendorProduct {
        val newSizes = product.sizes.toMutableList()
        if (sizeIndex < newSizes.size) newSizes.removeAt(sizeIndex)
        // Multi-size is recomputed from the count, so two sizes minus one gives false.
        return product.copy(sizes = newSizes, isMultiSize = newSizes.size > 1)
    }
}
