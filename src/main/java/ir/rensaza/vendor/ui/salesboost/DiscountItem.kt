/*
 * Describes one discount code and its percent; maxAmount is nullable, unlike the other fields.
 */
package ir.rensaza.vendor.ui.salesboost

data class DiscountItem(
    val id          : Int,
    val code        : String,
    val percent     : Int,
    val maxAmount   : Long?
)
