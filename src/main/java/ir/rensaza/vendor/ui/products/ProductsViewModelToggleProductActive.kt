/*
 * Flips a product's active flag on the server and mirrors the change in the view model's UI state.
 * The call runs in viewModelScope. A success response inverts the local flag, while a refusal or a
 * thrown exception sets errorMessage and leaves the products list untouched.
 */
package ir.rensaza.vendor.ui.products

import androidx.lifecycle.viewModelScope
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.utils.ErrorHandler
import kotlinx.coroutines.launch

    fun ProductsViewModel.toggleProductActive(productId: String) {
        viewModelScope.launch {
            try {
                // Non-numeric ids cannot be sent to the API
                val pid = productId.toIntOrNull() ?: return@launch
                val response = VendorRetrofitClient.api.toggleProduct(pid)
                if (response.success) {
                    // Only the entry with a matching id is flipped, and the flag is inverted
                    // locally rather than read from the response. So if the server and the list
                    // already disagree, they stay out of step.
                    val updatedProducts = _uiState.value.products.map { product ->
                        if (product.id == productId) {
                            product.copy(isActive = !product.isActive)
                        } else product
                    }
                    _uiState.value = _uiState.value.copy(products = updatedProducts)
                } else {
                    _uiState.value = _uiState.value.copy(errorMessage = ErrorHandler.getFriendlyMessage(response.message))
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(errorMessage = getErrorMessage(e))
            }
        }
    }
