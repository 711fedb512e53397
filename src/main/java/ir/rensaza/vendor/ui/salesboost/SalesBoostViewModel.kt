/*
 * Backs the vendor's sales-boost screen by fetching settings, sales stats, discount codes and
 * banners from the remote API and exposing them as one immutable SalesBoostUiState through a
 * read-only StateFlow. Each public method launches its own coroutine in viewModelScope and updates
 * state by copying the current value, so calls running side by side each replace only the fields
 * they set. Loads fail quietly into the log, while user actions (threshold update, discount and
 * banner create or delete) toggle isLoading and end with either a success message or a friendly
 * error. After a successful create or delete, the matching list is reloaded in a separate
 * coroutine, and message and error stay set until clearMessages is called.
 */
package ir.rensaza.vendor.ui.salesboost

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.rensaza.vendor.data.remote.BannerDto
import ir.rensaza.vendor.data.remote.CreateDiscountRequest
import ir.rensaza.vendor.data.remote.UpdateFreeDeliveryRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.utils.ErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "SalesBoostViewModel"

// ============== VIEW MODEL ==============

class SalesBoostViewModel : ViewModel() {

    /**
     * Only this class writes the state; every update is a copy() of the latest value, so fields
     * the update does not name keep what earlier calls put there.
     */
    private val _uiState = MutableStateFlow(SalesBoostUiState())
    val uiState: StateFlow<SalesBoostUiState> = _uiState.asStateFlow()

    /**
     * Fetching starts as soon as the view model is created, so a collector first sees the default
     * state until responses arrive.
     */
    init {
        loadAllData()
    }

    // ============== بارگذاری تمام داده‌ها ==============

    fun loadAllData() {
        // The four loads run as independent coroutines and may finish in any order; an exception
        // in one is caught inside it and does not stop the others. loadFreeDeliverySettings is not
        // part of this set.
        loadSettings()
        loadStats()
        loadDiscounts()
        loadBanners()
    }

    fun loadSettings() {
        viewModelScope.launch {
            try {
                val api = VendorRetrofitClient.api
                val response = api.getVendorSettings()

                // A response that is unsuccessful or has null data leaves the state unchanged, and
                // an exception is only logged, so a failed load never sets error or isLoading.
                if (response.success && response.data != null) {
                    _uiState.value = _uiState.value.copy(
                        freeDeliveryThreshold = response.data.freeDeliveryThreshold
                    )
                    Log.d("SalesBoostViewModel", "✅ Settings loaded: freeDeliveryThreshold=${response.data.freeDeliveryThreshold}")
                }
            } catch (e: Exception) {
                Log.e("SalesBoostViewModel", "Error loading settings: ${e.message}")
            }
        }
    }

    // ============== بارگذاری تنظیمات ارسال رایگان ==============

    fun loadFreeDeliverySettings() {
        // Reads from a separate endpoint but writes the same freeDeliveryThreshold field that
        // loadSettings fills, so whichever response is applied last wins.
        viewModelScope.launch {
            try {
                val api = VendorRetrofitClient.api
                val response = api.getFreeDeliveryThreshold()

                if (response.success && response.data != null) {
                    _uiState.value = _uiState.value.copy(
                        freeDeliveryThreshold = response.data.threshold
                    )
                    Log.d("SalesBoostViewModel", "✅ Free delivery settings loaded: ${response.data.threshold}")
                }
            } catch (e: Exception) {
                Log.e("SalesBoostViewModel", "❌ Error loading free delivery: ${e.message}")
            }
        }
    }

    fun updateFreeDeliveryThreshold(threshold: Long) {
        viewModelScope.launch {
            try {
                // Error is cleared up front so an earlier failure is not still shown while this
                // request runs.
                _uiState.value = _uiState.value.copy(isLoading = true, error = null)

                val api = VendorRetrofitClient.api
                val response = api.updateFreeDeliveryThreshold(
                    UpdateFreeDeliveryRequest(threshold)
                )

                if (response.success) {
                    // On success the threshold that was sent is stored directly rather than read
                    // back from the server.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        message = "تنظیمات ارسال رایگان با موفقیت به‌روزرسانی شد",
                        freeDeliveryThreshold = threshold
                    )
                    Log.d("SalesBoostViewModel", "✅ Free delivery threshold updated: $threshold")
                } else {
                    // Both this branch and the catch below set isLoading back to false, so the
                    // loading flag is reset on every outcome; ErrorHandler turns the server
                    // message or exception message into the text shown to the user.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = ErrorHandler.getFriendlyMessage(e.message)
                )
                Log.e("SalesBoostViewModel", "❌ Error updating free delivery: ${e.message}")
            }
        }
    }

    fun loadStats() {
        viewModelScope.launch {
            try {
                val vendorId = VendorTokenManager.getVendorId()
                // With no usable vendor id (zero or negative) the request is skipped without
                // logging, and the stats fields keep their previous values.
                if (vendorId <= 0) return@launch

                val api = VendorRetrofitClient.api
                val response = api.getStats(vendorId)

                if (response.success && response.data != null) {
                    val data = response.data
                    val topProducts = data.topProducts.map { TopProduct(it.name, it.count) }

                    // Average order value is integer division of today's sales by today's orders,
                    // so 250000 over 3 orders gives 83333; zero orders gives 0 instead of dividing
                    // by zero.
                    _uiState.value = _uiState.value.copy(
                        topProducts = topProducts,
                        todaySales = data.todaySales,
                        todayOrders = data.todayOrders,
                        monthlyIncome = data.monthlyIncome,
                        averageOrderValue = if (data.todayOrders > 0) data.todaySales / data.todayOrders else 0L
                    )
                    Log.d("SalesBoostViewModel", "✅ Stats loaded")
                }
            } catch (e: Exception) {
                Log.e("SalesBoostViewModel", "Error loading stats: ${e.message}")
            }
        }
    }

    fun loadDiscounts() {
        viewModelScope.launch {
            try {
                val api = VendorRetrofitClient.api
                // Each discount from the response is copied into a DiscountItem with id, code,
                // percent and maxAmount, replacing the whole list.
                val response = api.getDiscounts()

                if (response.success && response.data != null) {
                    _uiState.value = _uiState.value.copy(
                        discounts = response.data.map { DiscountItem(it.id, it.code, it.percent, it.maxAmount) }
                    )
                    Log.d("SalesBoostViewModel", "✅ Discounts loaded")
                }
            } catch (e: Exception) {
                Log.e("SalesBoostViewModel", "Error loading discounts: ${e.message}")
            }
        }
    }

    fun loadBanners() {
        viewModelScope.launch {
            try {
                val api = VendorRetrofitClient.api
                val response = api.getBanners()

                if (response.success && response.data != null) {
                    // Banners without an image get a fixed emoji placeholder and those without a
                    // link get an empty string, so each BannerItem is built from non-null values;
                    // the whole list is replaced.
                    _uiState.value = _uiState.value.copy(
                        banners = response.data.map { BannerItem(it.id, it.title, it.image ?: "🎉", it.link ?: "") }
                    )
                    Log.d("SalesBoostViewModel", "✅ Banners loaded")
                }
            } catch (e: Exception) {
                Log.e("SalesBoostViewModel", "Error loading banners: ${e.message}")
            }
        }
    }

    // ============== CRUD Operations ==============

    fun addDiscount(code: String, percent: Int, maxAmount: Long?) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(isLoading = true, error = null)

                val api = VendorRetrofitClient.api
                // Every discount created here has its usage limit fixed at 100; code, percent and
                // maxAmount are passed through without checks, and maxAmount may be null.
                val response = api.createDiscount(
                    CreateDiscountRequest(code, percent, maxAmount, 0L, usageLimit = 100)
                )

                if (response.success) {
                    // loadDiscounts launches its own coroutine and returns at once, so the success
                    // message below is set before the refreshed list arrives; if that reload
                    // fails, the old list stays on screen.
                    loadDiscounts()
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        message = "تخفیف با موفقیت اضافه شد"
                    )
                    Log.d("SalesBoostViewModel", "✅ Discount added")
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = ErrorHandler.getFriendlyMessage(e.message)
                )
                Log.e("SalesBoostViewModel", "Error adding discount: ${e.message}")
            }
        }
    }

    fun deleteDiscount(discountId: Int) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(isLoading = true, error = null)

                val api = VendorRetrofitClient.api
                // Deletion is by server id; the success path reloads the list as in addDiscount
                // rather than removing the item locally.
                val response = api.deleteDiscount(discountId)

                if (response.success) {
                    loadDiscounts()
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        message = "تخفیف با موفقیت حذف شد"
                    )
                    Log.d("SalesBoostViewModel", "✅ Discount deleted")
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = ErrorHandler.getFriendlyMessage(e.message)
                )
                Log.e("SalesBoostViewModel", "Error deleting discount: ${e.message}")
            }
        }
    }

    fun addBanner(title: String, image: String, link: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(isLoading = true, error = null)

                val api = VendorRetrofitClient.api
                // Banners created here are always sent with isActive set to true.
                val response = api.createBanner(
                    BannerDto(title = title, image = image, link = link, isActive = true)
                )

                if (response.success) {
                    // The banner list refresh runs in its own coroutine and completes after the
                    // success message is already set.
                    loadBanners()
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        message = "بنر با موفقیت اضافه شد"
                    )
                    Log.d("SalesBoostViewModel", "✅ Banner added")
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = ErrorHandler.getFriendlyMessage(e.message)
                )
                Log.e("SalesBoostViewModel", "Error adding banner: ${e.message}")
            }
        }
    }

    fun deleteBanner(bannerId: Int) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(isLoading = true, error = null)

                val api = VendorRetrofitClient.api
                val response = api.deleteBanner(bannerId)

                if (response.success) {
                    loadBanners()
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        message = "بنر با موفقیت حذف شد"
                    )
                    Log.d("SalesBoostViewModel", "✅ Banner deleted")
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = ErrorHandler.getFriendlyMessage(e.message)
                )
                Log.e("SalesBoostViewModel", "Error deleting banner: ${e.message}")
            }
        }
    }

    /**
     * Messages and errors persist in the state until this runs; it leaves isLoading and all loaded
     * data untouched.
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, message = null)
    }
}
