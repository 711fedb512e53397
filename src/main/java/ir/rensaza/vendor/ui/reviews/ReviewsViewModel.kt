/*
 * Drives the vendor review screen. It fetches the signed-in vendor's reviews, turns the server
 * records into ready-to-show VendorReview items, and sends reply, approve and reject actions to
 * the remote API. All results go into one ReviewsUiState held in a StateFlow, and each method
 * replaces it by copying the current value. Every action takes the same path: set a busy flag and
 * clear old messages, call the API through safeApiCall, then branch on the ApiResult kind and on
 * the response's success field. A successful reply, approval or rejection then calls loadReviews
 * again to pull fresh data.
 */
package ir.rensaza.vendor.ui.reviews

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.rensaza.vendor.data.remote.ReplyRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.utils.ApiResult
import ir.rensaza.vendor.utils.DateUtils
import ir.rensaza.vendor.utils.ErrorHandler
import ir.rensaza.vendor.utils.safeApiCall
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "ReviewsViewModel"

class ReviewsViewModel : ViewModel() {

    /**
     * Only this class writes this state; the UI reads the read-only view exposed just below.
     */
    private val _uiState = MutableStateFlow(ReviewsUiState())
    val uiState: StateFlow<ReviewsUiState> = _uiState.asStateFlow()

    /**
     * Starts the first fetch as soon as the ViewModel is created, so the screen does not have to
     * request a load.
     */
    init {
        loadReviews()
    }

    fun loadReviews() {
        viewModelScope.launch {
            // Clears both messages before fetching. This also clears a successMessage that reply,
            // approve or reject set just before calling this method.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null, successMessage = null)

            val vendorId = VendorTokenManager.getVendorId()
            // A vendor id of zero or below counts as missing, so the fetch is skipped and an error
            // is shown.
            if (vendorId <= 0) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = "شناسه فروشنده یافت نشد"
                )
                return@launch
            }

            when (val result = safeApiCall {
                VendorRetrofitClient.api.getAllVendorReviews(vendorId)
            }) {
                is ApiResult.Success -> {
                    val response = result.data
                    // A transport success is not enough on its own. The body must report success
                    // and carry a non-null list; otherwise the server message is turned into user
                    // text.
                    if (response.success && response.data != null) {
                        // Each DTO becomes a display model. A null userName falls back to a label
                        // built from userId. The initial is the name's first character in upper
                        // case, so an empty but non-null name gives an empty initial.
                        val reviews = response.data.map { dto ->
                            VendorReview(
                                id = dto.id,
                                userId = dto.userId,
                                userName = dto.userName ?: "کاربر ${dto.userId}",
                                userInitial = (dto.userName ?: "کاربر ${dto.userId}").take(1).uppercase(),
                                rating = dto.rating.toFloat(),
                                comment = dto.comment ?: "",
                                date = formatDate(dto.createdAt),
                                avatarColor = getColorForUser(dto.userId),
                                productName = dto.productName,
                                productId = dto.productId,
                                vendorId = dto.vendorId,
                                vendorName = dto.vendorName,
                                reply = dto.reply,
                                isApproved = dto.isApproved
                            )
                        }
                        // Only reviews and isLoading change here. No failure branch touches
                        // reviews, so a failed reload leaves the earlier list in place.
                        _uiState.value = _uiState.value.copy(
                            reviews = reviews,
                            isLoading = false
                        )
                        Log.d("ReviewsViewModel", "Reviews loaded: ${reviews.size} (approved: ${reviews.count { it.isApproved }})")
                    } else {
                        // getFriendlyMessage may return null; in that case a fixed fallback text
                        // for this action is used.
                        val friendlyError = ErrorHandler.getFriendlyMessage(response.message)
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            errorMessage = friendlyError ?: "خطا در دریافت نظرات"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    // All three failure kinds are handled the same way: stop loading and show the
                    // message carried by the result.
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
                }
            }
        }
    }

    fun submitReply(reviewId: String, reply: String) {
        // A blank reply is rejected locally, with no network call, and isSubmitting is left
        // unchanged.
        if (reply.isBlank()) {
            _uiState.value = _uiState.value.copy(errorMessage = "لطفاً پاسخ را وارد کنید")
            return
        }

        viewModelScope.launch {
            // A reply uses isSubmitting as its busy flag, separate from the isLoading flag that
            // the list fetch uses.
            _uiState.value = _uiState.value.copy(isSubmitting = true, errorMessage = null, successMessage = null)
            when (val result = safeApiCall {
                // The id arrives as a String and is converted here, inside the safeApiCall block.
                // Approve and reject take an Int directly.
                VendorRetrofitClient.api.replyToReview(reviewId.toInt(), ReplyRequest(reply))
            }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success) {
                        _uiState.value = _uiState.value.copy(
                            isSubmitting = false,
                            successMessage = "پاسخ ارسال شد و نظر تایید گردید"
                        )
                        // Reloads so that the reply and approval state come from the server
                        // instead of being patched into the local list.
                        loadReviews()
                    } else {
                        val friendlyError = ErrorHandler.getFriendlyMessage(response.message)
                        _uiState.value = _uiState.value.copy(
                            isSubmitting = false,
                            errorMessage = friendlyError ?: "خطا در ارسال پاسخ"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(isSubmitting = false, errorMessage = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isSubmitting = false, errorMessage = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isSubmitting = false, errorMessage = result.message)
                }
            }
        }
    }

    fun approveReview(reviewId: Int) {
        viewModelScope.launch {
            // Approve and reject use isLoading as their busy flag, the same flag that loadReviews
            // sets.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null, successMessage = null)
            when (val result = safeApiCall {
                VendorRetrofitClient.api.approveReview(reviewId)
            }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            successMessage = "نظر تایید شد"
                        )
                        // loadReviews sets isLoading to true again until the refetch finishes, so
                        // the busy state continues after this success.
                        loadReviews()
                    } else {
                        val friendlyError = ErrorHandler.getFriendlyMessage(response.message)
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            errorMessage = friendlyError ?: "خطا در تایید نظر"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
                }
            }
        }
    }

    /**
     * Follows the same flow as approveReview but calls the reject endpoint; only the success text
     * and the fallback error differ.
     */
    fun rejectReview(reviewId: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null, successMessage = null)
            when (val result = safeApiCall {
                VendorRetrofitClient.api.rejectReview(reviewId)
            }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            successMessage = "نظر حذف شد"
                        )
                        loadReviews()
                    } else {
                        val friendlyError = ErrorHandler.getFriendlyMessage(response.message)
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            errorMessage = friendlyError ?: "خطا در حذف نظر"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
                }
            }
        }
    }

    /**
     * Null or empty input returns a fixed placeholder. If DateUtils throws, the raw string is
     * returned, so a bad date still leaves the review visible.
     */
    private fun formatDate(dateString: String?): String {
        if (dateString.isNullOrEmpty()) return "تاریخ نامشخص"
        return try {
            DateUtils.toPersianDateTime(dateString)
        } catch (e: Exception) {
            Log.e("ReviewsViewModel", "Error formatting date: ${e.message}")
            dateString
        }
    }

    private fun getColorForUser(userId: Int): Long {
        val colors = listOf(
            0xFF667EEA, 0xFFF5576C, 0xFF43E97B, 0xFFFA709A,
            0xFF4FACFE, 0xFF00F2FE, 0xFFFA709A, 0xFF43E97B
        )
        // Picks a color by userId modulo the list size, so the same id always gets the same color.
        // With eight entries, userId 10 maps to index 2.
        return colors[userId % colors.size]
    }

    /**
     * Resets only the two messages; the list and both busy flags stay as they are.
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(errorMessage = null, successMessage = null)
    }
}
