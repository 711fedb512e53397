/*
 * Sends a full edit of a product, including its sizes and linked extra products, to the server,
 * then writes the result into the view model's UI state. A CreateProductRequest is built from the
 * VendorProduct, with the vendor id taken from VendorTokenManager and the category id converted by
 * parseCategoryId. The request runs in viewModelScope, so the state is only updated after the
 * network call returns.
 */
package ir.rensaza.vendor.ui.products

import android.util.Log
import androidx.lifecycle.viewModelScope
import ir.rensaza.vendor.data.remote.CreateProductRequest
import ir.rensaza.vendor.data.remote.CreateSizeRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.utils.ErrorHandler
import kotlinx.coroutines.launch

    fun ProductsViewModel.updateProductWithSizes(
        updatedProduct: VendorProduct,
        productId: String
    ) {
        viewModelScope.launch {
            try {
                // Most fields copy across by name, but price is sent as basePrice. Only the name,
                // price, oldPrice and isActive of each size go into the request.
                val request = CreateProductRequest(
                    name = updatedProduct.name,
                    description = updatedProduct.description,
                    image = updatedProduct.image,
                    basePrice = updatedProduct.price,
                    oldPrice = updatedProduct.oldPrice,
                    vendorId = VendorTokenManager.getVendorId(),
                    categoryId = parseCategoryId(updatedProduct.categoryId),
                    isActive = updatedProduct.isActive,
                    stockQuantity = updatedProduct.stockQuantity,
                    isMultiSize = updatedProduct.isMultiSize,
                    sizes = updatedProduct.sizes.map { size ->
                        CreateSizeRequest(
                            name = size.name,
                            price = size.price,
                            oldPrice = size.oldPrice,
                            isActive = size.isActive
                        )
                    },
                    // Ids that are not numeric are skipped
                    extraProductIds = updatedProduct.selectedProducts.mapNotNull { it.toIntOrNull() }
                )
                // A non-numeric productId throws here and ends up in the catch below. On success
                // the edited product replaces the local copy; a refusal shows the server's message.
                val response = VendorRetrofitClient.api.updateProduct(productId.toInt(), request)
                if (response.success) {
                    // The whole updatedProduct object replaces the matching entry, so its sizes
                    // and selectedProducts appear in the list without a reload. An id with no
                    // match leaves the list as it was.
                    _uiState.value = _uiState.value.copy(
                        products = _uiState.value.products.map { p -> if (p.id == productId) updatedProduct else p }
                    )
                } else {
                    _uiState.value = _uiState.value.copy(errorMessage = ErrorHandler.getFriendlyMessage(response.message))
                }
            } catch (e: Exception) {
                // Errors are logged and shown to the user.
                Log.e("ProductsViewModel", "Error updating sizes: ${e.message}")
                // getErrorMessage turns the exception into display text. Only errorMessage
                // changes, so the products keep their previous values.
                _uiState.value = _uiState.value.copy(errorMessage = getErrorMessage(e))
            }
        }
    }
