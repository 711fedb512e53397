/*
 * Keeps a vendor's orders and couriers in one StateFlow of OrdersUiState, which the UI reads and
 * changes only through the public methods here. Creating the view model starts both loads. Each
 * action (confirm, status change, courier assignment) sends one request through safeApiCall and
 * turns each ApiResult branch into an error or success message. On success it closes the open
 * detail, waits briefly, then moves the selected stage and quietly reloads the orders. Backend
 * statuses are grouped into four stepper stages by stageStatuses, and the per-stage counts, the
 * stage picked after a status change, and getFilteredOrders all use that same grouping.
 */
package ir.rensaza.vendor.ui.orders

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.rensaza.vendor.data.remote.AssignCourierRequest
import ir.rensaza.vendor.data.remote.ConfirmOrderRequest
import ir.rensaza.vendor.data.remote.UpdateOrderStatusRequest
import ir.rensaza.vendor.data.remote.VendorOrderDto
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.model.OrderItem
import ir.rensaza.vendor.ui.management.CourierInfo
import ir.rensaza.vendor.utils.ApiResult
import ir.rensaza.vendor.utils.DateUtils
import ir.rensaza.vendor.utils.ErrorHandler
import ir.rensaza.vendor.utils.safeApiCall
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 📦 OrdersViewModel - مدیریت سفارشات و پیک‌ها (واقعی - بدون Mock)
 *
 * ✅ تأیید سفارش با زمان آماده‌سازی واقعی
 * ✅ تغییر وضعیت واقعی از بک‌اند
 * ✅ تخصیص پیک واقعی
 * ✅ رفرش خودکار لیست سفارشات بعد از آپدیت
 * ✅ Retrofit با VendorRetrofitClient
 * ✅ ApiResult sealed class برای error handling
 * ✅ Token از VendorTokenManager
 * ✅ ErrorHandler برای پیام‌های فارسی
 */
class OrdersViewModel : ViewModel() {

    /**
     * Every write below copies the current value and changes only the named fields, so flags and
     * messages not mentioned keep whatever an earlier or concurrent coroutine left in them.
     */
    private val _uiState = MutableStateFlow(OrdersUiState())
    val uiState: StateFlow<OrdersUiState> = _uiState.asStateFlow()

    // === Stepper واحد: ۴ پله (تأیید → آماده‌سازی → ارسال → تحویل) ===
    // هر پله یک یا چند وضعیت واقعی سفارش را در خود جمع می‌کند.
    private val stageStatuses = linkedMapOf(
        "confirm" to listOf("pending", "confirmed"),
        "preparing" to listOf("preparing"),
        "delivering" to listOf("delivering"),
        "delivered" to listOf("delivered")
    )
    /**
     * Reverse of stageStatuses, from each status to its stage: "pending" and "confirmed" both give
     * "confirm", and "preparing" gives "preparing". Because it is built from stageStatuses, adding
     * a status there updates both lookups.
     */
    private val statusStage = stageStatuses.entries
        .flatMap { (stage, statuses) -> statuses.map { it to stage } }
        .toMap()

    /** Map هر پله به تعداد سفارشات در آن پله */
    private fun stageCounts(orders: List<VendorOrder>): Map<String, Int> {
        // The keys come from the state's own statuses list, not from stageStatuses. "cancelled"
        // belongs to no stage, so it is counted directly, and any other key missing from
        // stageStatuses counts 0 through orEmpty. Example: orders with statuses pending, confirmed
        // and delivered give confirm = 2 and delivered = 1.
        return _uiState.value.statuses.associateWith { stage ->
            if (stage == "cancelled") {
                orders.count { it.status == "cancelled" }
            } else {
                // A stage's count is the sum over its statuses, so a "confirm" stage holding one
                // pending and one confirmed order yields 1 + 1 = 2.
                stageStatuses[stage].orEmpty().sumOf { status ->
                    orders.count { it.status == status }
                }
            }
        }
    }

    /** پله نظیر یک وضعیت واقعی (مثلاً confirmed → confirm) */
    private fun stageOf(status: String): String = statusStage[status] ?: status


    /**
     * Both loads launch their own coroutines and run at the same time. Each clears its own loading
     * flag, but both can write errorMessage, and the later write wins.
     */
    init {
        loadOrders()
        loadCouriers()
    }

    // 📦 Load Orders
    fun loadOrders() {
        viewModelScope.launch {
            // This user-facing load clears both messages and shows the spinner. loadOrdersInternal
            // skips this, so a success message set by an action survives its refresh.
            _uiState.value = _uiState.value.copy(
                isLoading = true,
                errorMessage = null,
                successMessage = null
            )

            val vendorId = VendorTokenManager.getVendorId()
            // A vendor id of zero or below is treated as missing, and the load stops before any
            // network call.
            if (vendorId <= 0) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = "❌ شناسه فروشنده یافت نشد"
                )
                return@launch
            }

            // safeApiCall returns one of four ApiResult cases, each handled in the when below.
            val result = safeApiCall {
                VendorRetrofitClient.api.getOrders(vendorId = vendorId)
            }

            when (result) {
                is ApiResult.Success -> {
                    val response = result.data
                    // A successful HTTP call still counts as a failure unless the body's success
                    // flag is true and its data is non-null.
                    if (response.success && response.data != null) {
                        // mapNotNull drops only the orders whose parsing threw, so one malformed
                        // order does not empty the whole list.
                        val orders = response.data
                            .mapNotNull { dto -> parseOrderDto(dto) }

                        // جزئیات سفارش باز را با نسخه تازه همان سفارش جایگزین کن
                        _uiState.value = _uiState.value.copy(
                            orders = orders,
                            isLoading = false,
                            statusCounts = stageCounts(orders),
                            showOrderDetail = _uiState.value.showOrderDetail
                                ?.let { old -> orders.find { it.id == old.id } }
                        )

                        Log.d("OrdersViewModel", "✅ Orders loaded: ${orders.size}")
                    } else {
                        // The fixed Persian text is used only when getFriendlyMessage returns null
                        // for the server's message.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            errorMessage = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در دریافت سفارشات"
                        )
                    }
                }

                is ApiResult.NetworkError -> {
                    // The three failure branches set identical state: loading ends and the
                    // result's own message is shown.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = result.message
                    )
                }

                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = result.message
                    )
                }

                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = result.message
                    )
                }
            }
        }
    }

    // نسخه داخلی برای استفاده در داخل خود ViewModel
    private fun loadOrdersInternal() {
        // This is a silent refresh used after actions. It leaves isLoading, the messages and
        // showOrderDetail untouched, and a failed call is only logged. When the body's success
        // flag is false, the state is left unchanged.
        viewModelScope.launch {
            val vendorId = VendorTokenManager.getVendorId()
            if (vendorId <= 0) return@launch

            val result = safeApiCall {
                VendorRetrofitClient.api.getOrders(vendorId = vendorId)
            }

            when (result) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success && response.data != null) {
                        val orders = response.data
                            .mapNotNull { dto -> parseOrderDto(dto) }

                        // Counts are recomputed with the list, so the stepper badges always match
                        // the orders just stored.
                        _uiState.value = _uiState.value.copy(
                            orders = orders,
                            statusCounts = stageCounts(orders)
                        )
                        Log.d("OrdersViewModel", "✅ Orders refreshed internally: ${orders.size}")
                    }
                }
                else -> {
                    Log.e("OrdersViewModel", "❌ Failed to refresh orders internally")
                }
            }
        }
    }

    /**
     * Parse OrderDto from backend to VendorOrder (UI Model)
     */
    private fun parseOrderDto(dto: VendorOrderDto): VendorOrder? {
        // Any exception while building one order is logged and turned into null, which loadOrders
        // then discards.
        return try {
            // Map ItemDto to OrderItem
            val items = dto.items.map { itemDto ->
                OrderItem(
                    name = itemDto.productName ?: "",
                    quantity = itemDto.quantity,
                    price = itemDto.price,
                    size = itemDto.size ?: ""
                )
            }

            // The date and the time both come from the same createdAt string; formatTime supplies
            // its own fallback when that string is missing.
            val persianDate = DateUtils.toPersianDate(dto.createdAt)
            val timeStr = formatTime(dto.createdAt)

            // `orderId` pads the id to four digits: 7 gives "ORD-0007", and 12345 stays
            // "ORD-12345". A null status becomes "pending", which lands in the "confirm" stage.
            // Delivery counts as free for dine-in orders or a zero delivery price.
            VendorOrder(
                id = dto.id,
                orderId = "ORD-${dto.id.toString().padStart(4, '0')}",
                userId = dto.userId,
                customerName = dto.customerName ?: "مشتری ${dto.userId}",
                customerPhone = dto.customerPhone ?: "",
                items = items,
                totalPrice = dto.finalAmount,
                discountAmount = dto.discountAmount,
                status = dto.status ?: "pending",
                date = persianDate,
                time = timeStr,
                address = dto.address ?: "",
                note = dto.note ?: "",
                discountCode = dto.discountCode ?: "",
                deliveryPrice = dto.deliveryPrice,
                isFreeDelivery = dto.orderType == "dine_in" || dto.deliveryPrice == 0L,
                preparationTime = dto.preparationTime?.toString(),
                vendorName = dto.vendorName,
                estimatedDeliveryAt = dto.estimatedDeliveryAt,
                remainingSeconds = dto.remainingSeconds,
                orderType = dto.orderType ?: "delivery"
            )
        } catch (e: Exception) {
            // Only the exception message is logged, not the order id.
            Log.e("OrdersViewModel", "❌ Error parsing order: ${e.message}")
            null
        }
    }

    // 🚚 Load Couriers
    fun loadCouriers() {
        // Only isLoadingCouriers is set here; errorMessage is not cleared first, so an older error
        // stays until a new one or clearMessages replaces it.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoadingCouriers = true)

            val result = safeApiCall {
                VendorRetrofitClient.api.getCouriers()
            }

            when (result) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success && response.data != null) {
                        // Each courier DTO becomes a CourierInfo carrying only id, name, phone and
                        // active flag.
                        val couriers = response.data.map { dto ->
                            CourierInfo(
                                id = dto.id,
                                name = dto.name,
                                phone = dto.phone,
                                isActive = dto.isActive
                            )
                        }

                        _uiState.value = _uiState.value.copy(
                            isLoadingCouriers = false,
                            couriers = couriers
                        )
                    } else {
                        // On a failed body the courier list keeps its previous contents; only the
                        // flag and error change.
                        _uiState.value = _uiState.value.copy(
                            isLoadingCouriers = false,
                            errorMessage = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در دریافت پیک\u200cها"
                        )
                    }
                }

                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoadingCouriers = false,
                        errorMessage = result.message
                    )
                }

                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoadingCouriers = false,
                        errorMessage = result.message
                    )
                }

                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoadingCouriers = false,
                        errorMessage = result.message
                    )
                }
            }
        }
    }

    // ✅ تأیید سفارش با زمان آماده‌سازی واقعی
    fun confirmOrderWithTime(orderId: Int, preparationTimeMinutes: Int) {
        // The bounds are inclusive. 5 and 90 pass, while 4 or 91 set an error and return before
        // any coroutine or request starts.
        if (preparationTimeMinutes < 5 || preparationTimeMinutes > 90) {
            _uiState.value = _uiState.value.copy(
                errorMessage = "❌ زمان آماده\u200cسازی باید بین ۵ تا ۹۰ دقیقه باشد"
            )
            return
        }

        viewModelScope.launch {
            // Old messages are cleared and isUpdating is raised for the length of the request.
            _uiState.value = _uiState.value.copy(errorMessage = null, successMessage = null, isUpdating = true)

            val result = safeApiCall {
                VendorRetrofitClient.api.confirmOrder(
                    id = orderId,
                    request = ConfirmOrderRequest(preparationTimeMinutes)
                )
            }

            when (result) {
                is ApiResult.Success -> {
                    val body = result.data
                    if (body.success) {
                        Log.d("OrdersViewModel", "✅ Order $orderId confirmed with $preparationTimeMinutes min")

                        // رفرش خودکار لیست سفارشات
                        _uiState.value = _uiState.value.copy(isUpdating = false, showOrderDetail = null)
                        // The detail is closed in one state write, and the message and stage
                        // change come 100 ms later. Because StateFlow conflates, two writes with
                        // no suspension between them may reach a collector only as the combined
                        // value.
                        delay(100)

                        // A confirmed order falls in the "confirm" stage, so the stepper stays on
                        // that stage after confirming.
                        _uiState.value = _uiState.value.copy(
                            successMessage = "✅ سفارش تأیید شد - زمان آماده\u200cسازی: $preparationTimeMinutes دقیقه",
                            selectedStatus = "confirm"
                        )

                        // The refresh is launched as a separate coroutine, so this method returns
                        // before the new list arrives.
                        loadOrdersInternal()
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isUpdating = false,
                            errorMessage = ErrorHandler.getFriendlyMessage(body.message)
                                ?: "❌ خطا در تأیید سفارش"
                        )
                    }
                }

                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }

                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }

                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }
            }
        }
    }

    // بروزرسانی وضعیت سفارش
    fun updateOrderStatus(orderId: Int, status: String) {
        // The status string is sent to the backend unchanged; it is not checked against
        // stageStatuses.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(errorMessage = null, successMessage = null, isUpdating = true)
            Log.d("OrdersViewModel", "📤 Updating order $orderId status to: $status")

            val result = safeApiCall {
                VendorRetrofitClient.api.updateOrderStatus(
                    id = orderId,
                    request = UpdateOrderStatusRequest(status)
                )
            }

            when (result) {
                is ApiResult.Success -> {
                    val body = result.data
                    if (body.success) {
                        // The label is used only in the success message, and a status not listed
                        // here appears as its raw value.
                        val statusLabel = when (status) {
                            "preparing"  -> "آماده\u200cسازی"
                            "delivering" -> "ارسال"
                            "delivered"  -> "تحویل"
                            "cancelled"  -> "لغو"
                            else         -> status
                        }

                        Log.d("OrdersViewModel", "✅ Order $orderId status updated to: $status")

                        _uiState.value = _uiState.value.copy(isUpdating = false, showOrderDetail = null)
                        delay(100)
                        // پله نظیر وضعیت واقعی سفارش
                        val targetStage = stageOf(status)
                        // stageOf maps "confirmed" to "confirm" and returns unmapped statuses as
                        // given, so "cancelled" stays "cancelled", which getFilteredOrders matches
                        // by its own branch.
                        _uiState.value = _uiState.value.copy(
                            successMessage = "✅ وضعیت به «$statusLabel» تغییر کرد",
                            selectedStatus = targetStage
                        )

                        loadOrdersInternal()
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isUpdating = false,
                            errorMessage = ErrorHandler.getFriendlyMessage(body.message)
                                ?: "❌ خطا در تغییر وضعیت"
                        )
                    }
                }

                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }

                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }

                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }
            }
        }
    }

    // 🚴 تخصیص پیک
    fun assignCourier(orderId: Int, courierId: Int, courierName: String) {
        viewModelScope.launch {
            // Only errorMessage is cleared here; a prior successMessage stays until it is
            // overwritten on success.
            _uiState.value = _uiState.value.copy(errorMessage = null, isUpdating = true)
            Log.d("OrdersViewModel", "📤 Assigning courier: id=$courierId, name=$courierName")

            // An internal courier is sent by id and name, with an empty phone and isExternal
            // false.
            val result = safeApiCall {
                VendorRetrofitClient.api.assignCourier(
                    id = orderId,
                    request = AssignCourierRequest(
                        courierId = courierId,
                        courierName = courierName,
                        courierPhone = "",
                        isExternal = false
                    )
                )
            }

            when (result) {
                is ApiResult.Success -> {
                    val body = result.data
                    if (body.success) {
                        Log.d("OrdersViewModel", "✅ Courier assigned: id=$courierId")

                        _uiState.value = _uiState.value.copy(isUpdating = false, showOrderDetail = null)
                        delay(100)
                        // The view always jumps to the "delivering" stage on success, whatever
                        // status the backend actually gave the order.
                        _uiState.value = _uiState.value.copy(
                            successMessage = "✅ پیک اختصاص یافت و پیامک ارسال شد",
                            selectedStatus = "delivering"
                        )

                        loadOrdersInternal()
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isUpdating = false,
                            errorMessage = ErrorHandler.getFriendlyMessage(body.message)
                                ?: "❌ خطا در اختصاص پیک"
                        )
                    }
                }

                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }

                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }

                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }
            }
        }
    }

    // 🚚 پیک خارجی
    fun assignExternalCourier(orderId: Int, courierName: String = "پیک خارجی", courierPhone: String = "") {
        viewModelScope.launch {
            // Neither message is cleared before this request; only isUpdating is raised.
            _uiState.value = _uiState.value.copy(isUpdating = true)

            val result = safeApiCall {
                // An external courier has no id and is marked isExternal. Name and phone come from
                // the caller, defaulting to a fixed Persian name and an empty phone.
                VendorRetrofitClient.api.assignCourier(
                    id = orderId,
                    request = AssignCourierRequest(
                        courierId = null,
                        courierName = courierName,
                        courierPhone = courierPhone,
                        isExternal = true
                    )
                )
            }

            when (result) {
                is ApiResult.Success -> {
                    val body = result.data
                    if (body.success) {
                        Log.d("OrdersViewModel", "✅ External courier assigned")

                        _uiState.value = _uiState.value.copy(isUpdating = false, showOrderDetail = null)
                        delay(100)
                        _uiState.value = _uiState.value.copy(
                            successMessage = "✅ پیک خارجی اختصاص داده شد",
                            selectedStatus = "delivering"
                        )

                        loadOrdersInternal()
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isUpdating = false,
                            errorMessage = ErrorHandler.getFriendlyMessage(body.message)
                                ?: "❌ خطا در اختصاص پیک"
                        )
                    }
                }

                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }

                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }

                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isUpdating = false, errorMessage = result.message)
                }
            }
        }
    }

    fun selectStatus(status: String) {
        // Any string is accepted. In getFilteredOrders, a value that is neither "cancelled" nor a
        // stageStatuses key matches no order.
        _uiState.value = _uiState.value.copy(selectedStatus = status)
    }

    // ✅ تابع فیلتر orderType (delivery / dine_in)
    fun setOrderTypeFilter(filter: String) {
        // Only "delivery" and "dine_in" narrow the list; any other value shows every order type.
        _uiState.value = _uiState.value.copy(orderTypeFilter = filter)
    }

    fun showOrderDetail(order: VendorOrder?) {
        // Passing null closes the detail; the loaders and actions also replace or clear it.
        _uiState.value = _uiState.value.copy(showOrderDetail = order)
    }

    /**
     * This reads the state once at call time and is not a flow, so callers must call it again
     * after uiState changes. Example: with the stage "confirm" and the filter "dine_in", only
     * dine-in orders whose status is pending or confirmed are returned.
     */
    fun getFilteredOrders(): List<VendorOrder> {
        return _uiState.value.orders.filter { order ->
            // فیلتر وضعیت
            val statusMatch = when (_uiState.value.selectedStatus) {
                "cancelled" -> order.status == "cancelled"
                else -> stageStatuses[_uiState.value.selectedStatus].orEmpty().contains(order.status)
            }

            // فیلتر orderType
            val typeMatch = when (_uiState.value.orderTypeFilter) {
                "delivery" -> order.orderType == "delivery"
                "dine_in" -> order.orderType == "dine_in"
                else -> true // all
            }

            // An order must pass both the stage filter and the order-type filter.
            statusMatch && typeMatch
        }
    }

    fun refresh() {
        // Both loads run together, and loadOrders clears any shown messages first.
        loadOrders()
        loadCouriers()
    }

    fun clearMessages() {
        // Only the two messages are cleared; loading, updating and selection flags stay as they
        // are.
        _uiState.value = _uiState.value.copy(
            errorMessage = null,
            successMessage = null
        )
    }

    private fun formatTime(dateString: String?): String {
        // A null or empty string gives Persian-digit zeros.
        if (dateString.isNullOrEmpty()) return "۰۰:۰۰"

        return try {
            // Only the text after the first "T" is kept, cut to its first five characters, so a
            // value whose time part is 14:35:10 yields "14:35". A string without "T" falls back to
            // "00:00" in Latin digits instead.
            dateString.split("T").getOrElse(1) { "00:00" }.take(5)
        } catch (e: Exception) {
            "۰۰:۰۰"
        }
    }
}
