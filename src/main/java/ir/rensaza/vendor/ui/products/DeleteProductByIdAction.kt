/*
 * Deletes one product through the vendor API and reports the outcome in ProductsViewModel's shared
 * state. invoke is a suspend call, so it must run in a coroutine. It parses the id, sends the
 * request, and on success drops the product from the in-memory list; otherwise it writes only
 * errorMessage. Every update copies the current _uiState value, so fields it does not name keep
 * their values.
 */
package ir.rensaza.vendor.ui.products

import android.util.Log
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.utils.ErrorHandler

private class DeleteProductByIdAction(private val productId: String, private val viewModel: ProductsViewModel) {
    suspend operator fun invoke() {
        try {
            // The API takes a numeric id, so a non-numeric id ends here with an error and no
            // request is sent.
            val id = productId.toIntOrNull()
            // For example "12" becomes 12, while "" or "12a" give null.
            if (id == null) {
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    errorMessage = "❌ شناسه محصول نامعتبر"
                )
                return
            }

            Log.d("ProductsViewModel", "🗑️ Deleting product: id=$id")

            val response = VendorRetrofitClient.api.deleteProduct(id)

            if (response.success) {
                // On success the product is dropped from the local list by its string id, with no
                // reload from the server.
                val updatedProducts = viewModel._uiState.value.products
                    .filter { it.id != productId }

                viewModel._uiState.value = viewModel._uiState.value.copy(
                    products = updatedProducts,
                    successMessage = "✅ محصول با موفقیت حذف شد"
                )

            } else {
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    errorMessage = ErrorHandler.getFriendlyMessage(response.message)
                )
            }
        } catch (e: Exception) {
            Log.e("ProductsViewModel", "Error deleting product: ${e.message}")
            // Network failures, HTTP failures and any other exception thrown in the try block all
            // end here, and the product list is left unchanged.
            viewModel._uiState.value = viewModel._uiState.value.copy(
                errorMessage = viewModel.getErrorMessage(e)
            )
        }
    }
}
