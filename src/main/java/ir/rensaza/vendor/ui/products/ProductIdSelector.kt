/*
 * Maps a product to its id, returned as an untyped key.
 */
package ir.rensaza.vendor.ui.products

private object ProductIdSelector : (VendorProduct) -> Any {
    override fun invoke(product: VendorProduct): Any = product.id
}
