/*
 * Deletes a vendor category through the remote API and reports the outcome in the view model's UI
 * state. The string id must parse as an integer before any request is made. On success the
 * categories are reloaded and then a success message is set. A failed response or a thrown error
 * becomes a friendly error message.
 */
package ir.rensaza.vendor.ui.products

import android.util.Log
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.utils.ErrorHandler

private class DeleteVendorCategoryAction(private val categoryId: String, private val viewModel: ProductsViewModel) {
    suspend operator fun invoke() {
        try {
            val id = categoryId.toIntOrNull()
            if (id == null) {
                viewModel._uiState.value = viewModel._uiState.value.copy(errorMessage = "❌ شناسه دسته‌بندی نامعتبر")
                return
            }
            Log.d("ProductsViewModel", "📤 Deleting vendor category: id=$id")
            val response = VendorRetrofitClient.api.deleteVendorCategory(id)
            if (response.success) {
                viewModel.loadCategories()
                viewModel._uiState.value = viewModel._uiState.value.copy(successMessage = "✅ دسته‌بندی حذف شد")
            } else {
                viewModel._uiState.value = viewModel._uiState.value.copy(errorMessage = ErrorHandler.getFriendlyMessage(response.message))
            }
        } catch (e: Exception) {
            Log.e("ProductsViewModel", "❌ Error deleting vendor category: ${e.message}", e)
            viewModel._uiState.value = viewModel._uiState.value.copy(errorMessage = ErrorHandler.getFriendlyMessage(e.message))
        }
    }
}
