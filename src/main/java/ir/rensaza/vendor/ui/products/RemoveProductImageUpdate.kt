/*
 * Returns a product copy with its image set to an empty string.
 */
package ir.rensaza.vendor.ui.products

private object RemoveProductImageUpdate : (VendorProduct) -> VendorProduct {
    override fun invoke(product: VendorProduct) = product.copy(image = "")
}
