/*
 * Ties an edit-size callback to a fixed row index. Given name "L", price 500 and any old price, it
 * calls onEditSize(index, "L", 500) and does not forward oldPrice.
 */
package ir.rensaza.vendor.ui.products

private class ProductCardEditSizeAction(
    private val onEditSize: (Int, String, Long) -> kotlin.Unit,
    private val index: Int,
) : (String, Long, Long?) -> kotlin.Unit {

    override fun invoke(
        newName: String,
        price: Long,
        oldPrice: Long?,
    ) {
        onEditSize(index, newName, price)
    }
}
