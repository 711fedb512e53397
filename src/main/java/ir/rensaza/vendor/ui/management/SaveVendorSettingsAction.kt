/*
 * Sends both parsed fields to updateVendorSettings only when the delivery price is positive; an
 * unparsable threshold becomes 0.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

internal class SaveVendorSettingsAction(
    val viewModel: ManagementViewModel,
    val deliveryPrice: MutableState<String>,
    val freeDeliveryThreshold: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        val dPrice = deliveryPrice.value.toLongOrNull()
        val fPrice = freeDeliveryThreshold.value.toLongOrNull()
        // Empty, zero or too-long input such as twenty nines makes dPrice null or 0, so nothing is
        // saved.
        if (dPrice != null && dPrice > 0) {
            viewModel.updateVendorSettings(
                deliveryPrice = dPrice,
                freeDeliveryThreshold = fPrice ?: 0L
            )
        }
    }
}
