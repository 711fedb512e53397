/*
 * Resets delivery price to 15000 and free-delivery threshold to 200000, writing both text fields
 * and passing the same numbers to updateVendorSettings.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.runtime.MutableState

internal class ResetDeliverySettingsAction(
    val viewModel: ManagementViewModel,
    val deliveryPrice: MutableState<String>,
    val freeDeliveryThreshold: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        deliveryPrice.value = 15000L.toString()
        freeDeliveryThreshold.value = 200000L.toString()
        viewModel.updateVendorSettings(deliveryPrice = 15000L, freeDeliveryThreshold = 200000L)
    }
}
