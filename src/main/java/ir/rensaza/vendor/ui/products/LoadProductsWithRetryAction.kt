/*
 * Fetches the vendor's products, maps each DTO into a VendorProduct and stores the list in the
 * view model's UI state, making up to retryCount attempts. Each attempt sets the loading flag and
 * calls the API. On success it stores the list with a cleared error and a Persian update date,
 * which ends the loop. A failed response or an exception waits 2 s times the attempt number before
 * the next try, and only the final failure is shown. A retryCount of zero or less makes no
 * request.
 */
package ir.rensaza.vendor.ui.products

import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.utils.DateUtils
import ir.rensaza.vendor.utils.ErrorHandler
import kotlinx.coroutines.delay

internal class LoadProductsWithRetryAction(private val retryCount: Int, private val viewModel: ProductsViewModel) {
    suspend operator fun invoke() {
        var attempt = 0
        var success = false
        while (attempt < retryCount && !success) {
            attempt++
            try {
                val vendorId = VendorTokenManager.vendorId
                // A vendor id of 0 ends the whole action at once, with no request, no loading flag
                // and no retry.
                if (vendorId == 0) return
                // isLoading stays true through the retry delays, since only success or the last
                // failure clears it.
                viewModel._uiState.value = viewModel._uiState.value.copy(isLoading = true)
                val response = VendorRetrofitClient.api.getProducts(vendorId)
                val data = response.data
                if (response.success && data != null) {
                    // Null names, descriptions and images become empty strings and null sizes
                    // become an empty list.
                    val products = data.map { dto ->
                        VendorProduct(
                            id = dto.id.toString(),
                            name = dto.name ?: "",
                            description = dto.description ?: "",
                            price = dto.basePrice,
                            oldPrice = dto.oldPrice,
                            categoryId = dto.categoryId.toString() ?: "0",
                            image = dto.image ?: "",
                            isActive = dto.isActive,
                            stockQuantity = dto.stockQuantity,
                            isMultiSize = dto.isMultiSize,
                            sizes = dto.sizes?.map { size ->
                                ProductSize(name = size.name ?: "", price = size.price, oldPrice = size.oldPrice, isActive = size.isActive, id = size.id)
                            } ?: emptyList()
                        )
                    }
                    viewModel._uiState.value = viewModel._uiState.value.copy(isLoading = false, products = products, errorMessage = null, lastUpdated = DateUtils.getCurrentPersianDate())
                    success = true
                } else if (attempt < retryCount) delay(2000L * attempt) // wait longer after each failed attempt
                else viewModel._uiState.value = viewModel._uiState.value.copy(isLoading = false, errorMessage = ErrorHandler.getFriendlyMessage(response.message))
            } catch (e: Exception) {
                // The wait grows with each attempt: with retryCount 3 it is 2 s, then 4 s. Only the
                // last attempt's failure reaches the UI.
                if (attempt < retryCount) delay(2000L * attempt)
                else viewModel._uiState.value = viewModel._uiState.value.copy(isLoading = false, errorMessage = viewModel.getErrorMessage(e))
            }
        }
    }
}
