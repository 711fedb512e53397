package ir.rensaza.vendor.ui.products

import android.util.Log
import androidx.lifecycle.viewModelScope
import ir.rensaza.vendor.data.remote.CreateProductRequest
import ir.rensaza.vendor.data.remote.CreateSizeRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import kotlinx.coroutines.launch

    fun ProductsViewModel.updateProductWithSizes(
        updatedProduct: VendorProduct,
        productId: String
    ) {
        viewModelScope.launch {
            try {
                // The whole product is resent, not just its sizes, so every field is overwritten
                // with the edited values.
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
                // A non-numeric productId throws here and ends up in the catch below. The response
                // is not read, and uiState is never updated.
                VendorRetrofitClient.api.updateProduct(productId.toInt(), request)
            } catch (e: Exception) {
                // Errors are only logged, and the user sees no message.
                Log.e("ProductsViewModel", "Error updating sizes: ${e.message}")
            }
        }
    }
