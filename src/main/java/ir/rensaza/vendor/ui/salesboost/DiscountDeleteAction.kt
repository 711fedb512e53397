/*
 * Deletes one discount by passing its id to the delete callback.
 */
package ir.rensaza.vendor.ui.salesboost

class DiscountDeleteAction(private val onDeleteDiscount: (Int) -> Unit, private val discount: DiscountItem) : () -> Unit {
    override fun invoke() { onDeleteDiscount(discount.id) }
}
