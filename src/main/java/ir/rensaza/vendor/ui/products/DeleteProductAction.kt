/*
 * Delete callback that only puts its product into the shared confirm state; it deletes nothing
 * itself.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

private class DeleteProductAction(
    private val product: VendorProduct,
    private val showDeleteConfirm: MutableState<VendorProduct?>
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirm.value = product
    }
}
