/*
 * Discards every text edit so the read-only category field keeps showing the selection.
 */
package ir.rensaza.vendor.ui.products

internal object IgnoreCategoryName : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
