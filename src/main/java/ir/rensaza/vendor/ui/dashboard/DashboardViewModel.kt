/*
 * Loads a vendor's dashboard data from the remote API and publishes it as one DashboardUiState
 * through a StateFlow. Four loaders each launch their own coroutine, read the vendor id, call the
 * API and copy their own fields into the latest state, so they can finish in any order. Only
 * loadStats sets isLoading and error; the others just log failures and leave the state as it was.
 * The date range is shared state: selectPeriod, setDateRange and updateDateRange write it and then
 * re-run loadDailyStats, which reads it to filter orders. Weekday names come from converting each
 * Persian date to Gregorian and asking Calendar for the day of week.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.utils.ApiResult
import ir.rensaza.vendor.utils.DateUtils
import ir.rensaza.vendor.utils.ErrorHandler
import ir.rensaza.vendor.utils.safeApiCall
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "DashboardViewModel"

class DashboardViewModel : ViewModel() {

    /**
     * Every update replaces the whole value with a copy() of the current one, so fields a copy
     * does not name keep what other loaders wrote.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    /**
     * A read-only view for the UI; only this class writes _uiState.
     */
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    init {
        // loadAllData only launches coroutines and returns at once. updateDateRange then fills
        // startDate and endDate for the default period and launches a second daily-stats load.
        // loadDailyStats reads the range after its orders request returns, not when it is
        // launched.
        loadAllData()
        updateDateRange()
    }

    /**
     * Starts four independent coroutines without waiting for them. Each one requests the orders
     * list on its own, and loadStats and loadPerformanceData also both request the stats.
     */
    fun loadAllData() {
        loadStats()
        loadDailyStats()
        loadTransactions()
        loadPerformanceData()
    }

    // ========== بارگذاری آمار اصلی ==========
    fun loadStats() {
        viewModelScope.launch {
            // isLoading goes true here and is set back to false in each branch below: missing
            // vendor id, success, an unsuccessful body and each failure variant.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            val vendorId = VendorTokenManager.getVendorId()
            // A vendor id of zero or below means none is available, so an error is shown and no
            // request is made.
            if (vendorId <= 0) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = "❌ شناسه فروشنده یافت نشد"
                )
                return@launch
            }

            // The result is matched on its ApiResult variant below. Success still needs the body's
            // own success flag and non-null data checked.
            val statsResult = safeApiCall {
                VendorRetrofitClient.api.getStats(vendorId)
            }

            when (statsResult) {
                is ApiResult.Success -> {
                    val statsResponse = statsResult.data
                    // The body must report success and carry data; otherwise the server message is
                    // passed to ErrorHandler.
                    if (statsResponse.success && statsResponse.data != null) {
                        val statsDto = statsResponse.data

                        // گرفتن سفارشات برای محاسبه میانگین
                        val ordersResult = safeApiCall {
                            VendorRetrofitClient.api.getOrders(vendorId)
                        }
                        // Any failure while fetching orders gives an empty list instead of an
                        // error, so the stats still appear, with order totals of 0.
                        val orders = when (ordersResult) {
                            is ApiResult.Success -> {
                                if (ordersResult.data.success) ordersResult.data.data ?: emptyList()
                                else emptyList()
                            }
                            else -> emptyList()
                        }
                        // totalOrders counts orders of every status, while revenue and the average
                        // use only "delivered" ones. The average uses integer division: 3
                        // delivered orders totalling 100000 give 33333. With no delivered orders
                        // it is 0 rather than a division by zero.
                        val totalOrders = orders.size
                        val completedOrders = orders.filter { it.status == "delivered" }
                        val completedCount = completedOrders.size
                        val totalCompletedSales = completedOrders.sumOf { it.finalAmount }
                        val averageOrderAmount = if (completedCount > 0) totalCompletedSales / completedCount else 0L

                        // Map top products with all fields
                        val topProducts = statsDto.topProducts.map { product ->
                            // بررسی اینکه آیا emoji در واقع یک emoji معتبر است یا base64
                            var emoji = product.emoji ?: ""
                            var imageBase64 = product.imageBase64

                            // تشخیص base64 در فیلد emoji
                            val isTextEmoji = emoji.isNotEmpty() && emoji.length <= 10 && !emoji.startsWith("/9j/") && !emoji.startsWith("iVBOR") && !emoji.contains("=")
                            val isLongEmoji = emoji.length > 50 // base64 معمولاً طولانی است

                            // Three cases. First, a non-blank imageBase64 longer than 50 chars is
                            // kept, and emoji becomes the placeholder unless it passed the text
                            // check. Second, if emoji is 50 chars or fewer, the image is dropped
                            // and emoji falls back the same way. Third, a longer emoji string is
                            // moved into imageBase64 and emoji becomes the placeholder. For
                            // example, a 2000-char emoji with a null image ends as image = that
                            // string and emoji = placeholder.
                            if (imageBase64 != null && imageBase64.isNotBlank() && imageBase64.length > 50) {
                                // Base64 معتبر است
                                if (!isTextEmoji) emoji = "🍽️"
                            } else if (!isLongEmoji) {
                                // اگر emoji خالی یا نامعتبر است
                                if (!isTextEmoji) emoji = "🍽️"
                                imageBase64 = null
                            } else {
                                // احتمالاً base64 است
                                imageBase64 = emoji
                                emoji = "🍽️"
                            }

                            android.util.Log.d("DashboardViewModel", "🔍 TopProduct '${product.name}': emoji='$emoji', hasBase64=${imageBase64 != null}")
                            TopProduct(product.name, product.count, emoji, imageBase64)
                        }

                        // Server values are mixed with figures computed here: totalOrders,
                        // totalRevenue and averageOrderValue come from the orders list, not from
                        // the stats response.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            stats = DashboardStats(
                                todaySales = statsDto.todaySales,
                                todayOrders = statsDto.todayOrders,
                                monthlyIncome = statsDto.monthlyIncome,
                                rating = statsDto.rating,
                                totalOrders = totalOrders,
                                totalRevenue = totalCompletedSales,
                                averageOrderValue = averageOrderAmount,
                                topProducts = topProducts,
                                totalVendors = 1,
                                todayDeliverySales = statsDto.todayDeliverySales,
                                todayDeliveryOrders = statsDto.todayDeliveryOrders,
                                todayDineInSales = statsDto.todayDineInSales,
                                todayDineInOrders = statsDto.todayDineInOrders,
                                monthlyDeliverySales = statsDto.monthlyDeliverySales,
                                monthlyDineInSales = statsDto.monthlyDineInSales
                            )
                        )
                        android.util.Log.d("DashboardViewModel", "✅ Stats loaded: delivery=${statsDto.todayDeliverySales}, dineIn=${statsDto.todayDineInSales}")
                    } else {
                        // If ErrorHandler returns null, a fixed generic message is shown instead.
                        val friendlyError = ErrorHandler.getFriendlyMessage(statsResponse.message)
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = friendlyError ?: "❌ خطا در دریافت آمار"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    // All three failure variants set the same fields, each showing its own
                    // message.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = statsResult.message
                    )
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = statsResult.message
                    )
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = statsResult.message
                    )
                }
            }
        }
    }
    // ========== بارگذاری آمار روزانه واقعی از سفارشات ==========
    fun loadDailyStats() {
        viewModelScope.launch {
            // This calls the API directly. Any exception is caught and only logged, which leaves
            // the previous dailyStats in place.
            try {
                val vendorId = VendorTokenManager.getVendorId()
                // A missing vendor id exits silently; unlike loadStats, no error is shown.
                if (vendorId <= 0) return@launch

                val response = VendorRetrofitClient.api.getOrders(vendorId)
                if (response.success && response.data != null) {
                    val orders = response.data

                    // گروه‌بندی سفارشات بر اساس روز هفته
                    val dailyData = mutableMapOf<String, Pair<Long, Int>>()

                    // The orders of the chosen period (startDate..endDate, "yyyy/MM/dd") are summed
                    // by weekday, so orders from different weeks share one bucket.
                    val (start, end) = _uiState.value.let { it.startDate to it.endDate }
                    // An empty start means no filter. The range check compares strings, which
                    // gives the right order only while both sides share the zero-padded yyyy/MM/dd
                    // layout: "1403/02/05" falls within "1403/02/01".."1403/02/07". Each createdAt
                    // is converted once here and again inside the loop.
                    orders.filter { start.isEmpty() || DateUtils.toPersianDate(it.createdAt) in start..end }.forEach { order ->
                        val persianDate = DateUtils.toPersianDate(order.createdAt) // فرمت: yyyy/MM/dd
                        val dayName = getDayNameFromPersianDate(persianDate)

                        // The pair holds (summed finalAmount, order count); a day's first order
                        // starts from (0, 0).
                        val currentData = dailyData[dayName] ?: Pair(0L, 0)
                        dailyData[dayName] = Pair(
                            currentData.first + order.finalAmount,
                            currentData.second + 1
                        )
                    }

                    // ساخت لیست DailyStat
                    val daysOrder = listOf("شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه")
                    // Only days with orders appear, so the list can have fewer than seven entries.
                    // Days are sorted by daysOrder, a week starting on Saturday. A name not in it,
                    // such as the fallback label for unparseable dates, gets 999 and sorts last.
                    val dailyStats = dailyData.map { (day, data) ->
                        DailyStat(day, data.first, data.second)
                    }.sortedBy { daysOrder.indexOf(it.date).takeIf { it >= 0 } ?: 999 }

                    // dailyStats is replaced whole. When two calls overlap, each writes its own
                    // result and the later one stays.
                    _uiState.value = _uiState.value.copy(dailyStats = dailyStats)
                    android.util.Log.d("DashboardViewModel", "✅ Daily stats loaded: ${dailyStats.size}")
                    dailyStats.forEach { android.util.Log.d("DashboardViewModel", "   • ${it.date}: ${it.sales} تومان (${it.orders} سفارش)") }
                }
            } catch (e: Exception) {
                android.util.Log.e("DashboardViewModel", "Error loading daily stats: ${e.message}")
            }
        }
    }

    // ========== تابع کمکی: تبدیل تاریخ شمسی به نام روز هفته ==========
    private fun getDayNameFromPersianDate(persianDate: String): String {
        // Returns the fallback label for anything it cannot parse: fewer than three
        // slash-separated parts, a non-numeric part, or any exception. For example, 1403/01/01
        // converts to 2024-03-20, a Wednesday.
        try {
            // فرمت: yyyy/MM/dd
            val parts = persianDate.split("/")
            if (parts.size < 3) return "نامشخص"

            val jy = parts[0].toIntOrNull() ?: return "نامشخص"
            val jm = parts[1].toIntOrNull() ?: return "نامشخص"
            val jd = parts[2].toIntOrNull() ?: return "نامشخص"

            // تبدیل شمسی به میلادی
            val gregorian = jalaliToGregorian(jy, jm, jd)

            val calendar = Calendar.getInstance()
            // Calendar months count from 0, hence the -1. The time of day left by getInstance does
            // not affect DAY_OF_WEEK.
            calendar.set(gregorian[0], gregorian[1] - 1, gregorian[2])

            return when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SATURDAY -> "شنبه"
                Calendar.SUNDAY -> "یکشنبه"
                Calendar.MONDAY -> "دوشنبه"
                Calendar.TUESDAY -> "سه‌شنبه"
                Calendar.WEDNESDAY -> "چهارشنبه"
                Calendar.THURSDAY -> "پنجشنبه"
                Calendar.FRIDAY -> "جمعه"
                else -> "نامشخص"
            }
        } catch (e: Exception) {
            android.util.Log.e("DashboardViewModel", "Error converting date to day name: ${e.message}")
            return "نامشخص"
        }
    }

    // ========== تابع کمکی: تبدیل تاریخ شمسی به میلادی ==========
    private fun jalaliToGregorian(jy: Int, jm: Int, jd: Int): IntArray {
        // The method returns [year, month, day] in Gregorian form. It turns the Persian date into
        // a day count from a fixed epoch and then peels off Gregorian year blocks.
        val shiftedYear = jy + 1595
        // Counts days from a fixed epoch. The month term adds 31 days for each of the first six
        // months and 30 after that, so month 7 starts at 186. For 1403/1/1, shiftedYear = 2998 and days =
        // 739330.
        val days = -355668 + 365 * shiftedYear + (shiftedYear / 33) * 8 + ((shiftedYear % 33) + 3) / 4 + jd + ((if (jm < 7) (jm - 1) * 31 else ((jm - 7) * 30) + 186))
        // Whole blocks of 146097 days each add 400 years. Inside the remainder, 36524-day blocks
        // add 100 years, with the decrement and increment moving the remainder across that block's
        // boundary. Then 1461-day blocks add 4 years each, and up to three 365-day years follow.
        // For 1403/1/1, 739330 days give 5 blocks (gy 2000, remainder 8845), then 6 four-year
        // blocks (gy 2024, remainder 79).
        var gy = 400 * (days / 146097)
        var daysRem = days % 146097
        if (daysRem > 36524) {
            daysRem--
            gy += 100 * (daysRem / 36524)
            daysRem %= 36524
            if (daysRem >= 365) daysRem++
        }
        gy += 4 * (daysRem / 1461)
        daysRem %= 1461
        if (daysRem > 365) {
            gy += ((daysRem - 1) / 365)
            daysRem = (daysRem - 1) % 365
        }
        // Month lengths are indexed 1 to 12. Index 0 stays 0, so the loop's first pass only moves
        // month to 1. February gets 29 days in Gregorian leap years.
        val gm = IntArray(13) { 0 }
        gm[1] = 31
        gm[2] = if (gy % 4 == 0 && gy % 100 != 0 || gy % 400 == 0) 29 else 28
        gm[3] = 31
        gm[4] = 30
        gm[5] = 31
        gm[6] = 30
        gm[7] = 31
        gm[8] = 31
        gm[9] = 30
        gm[10] = 31
        gm[11] = 30
        gm[12] = 31
        // dayNum is the 1-based day of the year. The loop subtracts month lengths until it fits:
        // day 80 of 2024, minus 31 and 29, leaves 20 in month 3, giving 2024/3/20.
        var dayNum = daysRem + 1
        var month = 0
        for (m in 0..12) {
            if (dayNum <= gm[m]) {
                month = m
                break
            }
            dayNum -= gm[m]
            month = m + 1
        }
        return intArrayOf(gy, month, dayNum)
    }

    // ========== بارگذاری تراکنش‌ها ==========
    fun loadTransactions() {
        viewModelScope.launch {
            try {
                // Like loadDailyStats, this calls the API directly and only logs exceptions; a
                // missing vendor id returns silently.
                val vendorId = VendorTokenManager.getVendorId()
                if (vendorId <= 0) return@launch

                val response = VendorRetrofitClient.api.getOrders(vendorId)
                if (response.success && response.data != null) {
                    val orders = response.data
                    // Only delivered and confirmed orders qualify, which is why isDeposit is
                    // always true. The newest 20 by createdAt are kept. The tracking code is built
                    // from the id, so order 57 gives TRK-57.
                    val transactions = orders
                        .filter { it.status == "delivered" || it.status == "confirmed" }
                        .sortedByDescending { it.createdAt }
                        .take(20)
                        .map { order ->
                            TransactionItem(
                                title = "سفارش #${order.id}",
                                date = DateUtils.toPersianDate(order.createdAt),
                                amount = order.finalAmount,
                                isDeposit = true,
                                trackingCode = "TRK-${order.id}"
                            )
                        }

                    _uiState.value = _uiState.value.copy(transactions = transactions)
                    android.util.Log.d("DashboardViewModel", "✅ Transactions loaded: ${transactions.size}")
                }
            } catch (e: Exception) {
                android.util.Log.e("DashboardViewModel", "Error loading transactions: ${e.message}")
            }
        }
    }

    // ========== بارگذاری داده‌های عملکرد واقعی ==========
    fun loadPerformanceData() {
        viewModelScope.launch {
            try {
                val vendorId = VendorTokenManager.getVendorId()
                if (vendorId <= 0) return@launch

                // Orders and stats are fetched one after the other. If either call throws,
                // performanceData is left unchanged.
                val ordersResponse = VendorRetrofitClient.api.getOrders(vendorId)
                if (!ordersResponse.success || ordersResponse.data == null) return@launch

                val orders = ordersResponse.data

                val totalOrders = orders.size
                val deliveredOrders = orders.filter { it.status == "delivered" }.size
                val cancelledOrders = orders.filter { it.status == "cancelled" }.size

                // completionRate holds the share of "delivered" orders among all orders, and
                // cancelRate the share of "cancelled" ones. For example, 7 delivered and 1
                // cancelled out of 9 give "78٪" and "11٪", since %.0f rounds. With no orders, both
                // take the fixed zero label, so nothing is divided by zero.
                val onTimePercentage = if (totalOrders > 0) {
                    "${String.format("%.0f", (deliveredOrders.toFloat() / totalOrders) * 100)}٪"
                } else "۰٪"

                val cancellationPercentage = if (totalOrders > 0) {
                    "${String.format("%.0f", (cancelledOrders.toFloat() / totalOrders) * 100)}٪"
                } else "۰٪"

                val statsResponse = VendorRetrofitClient.api.getStats(vendorId)
                // An unsuccessful stats body gives a rating of 0, which falls to the lowest level
                // and 0 percent.
                val avgRating = if (statsResponse.success && statsResponse.data != null) {
                    statsResponse.data.rating
                } else 0f

                // A rating of 4.5 or more gives the first label, 3.5 up to 4.5 the second, and
                // anything lower the third; a rating of 4.0 gives the second.
                val level = when {
                    avgRating >= 4.5 -> "عالی"
                    avgRating >= 3.5 -> "خوب"
                    else -> "متوسط"
                }

                val ratingPercentage = "${String.format("%.0f", (avgRating / 5f) * 100)}٪"

                // Only the first two shares depend on the rating: for 4.0 the map is 80, 6, 10 and
                // 5. A rating above 5 would make the second share negative, so coerceAtLeast
                // clamps it to 0.
                val ratingPercentages = mapOf(
                    "عالی" to ((avgRating / 5f) * 100).coerceAtLeast(0f),
                    "خوب" to ((1 - avgRating / 5f) * 30).coerceAtLeast(0f),
                    "معمولی" to 10f,
                    "ناراضی" to 5f
                )

                // responseTime receives the rating level label and responseScore the rating as a
                // percentage of 5. avgDeliveryTime is a fixed string, not computed from orders.
                _uiState.value = _uiState.value.copy(
                    performanceData = PerformanceData(
                        responseTime = level,
                        responseScore = ratingPercentage,
                        satisfaction = ratingPercentages,
                        completionRate = onTimePercentage,
                        cancelRate = cancellationPercentage,
                        avgDeliveryTime = "۳۰ دقیقه",
                        avgRating = "⭐ ${String.format("%.1f", avgRating)}"
                    )
                )

                android.util.Log.d("DashboardViewModel", "✅ Performance data loaded: rating=$avgRating")

            } catch (e: Exception) {
                android.util.Log.e("DashboardViewModel", "Error loading performance: ${e.message}")
            }
        }
    }

    // ========== بروزرسانی بازه زمانی ==========
    fun updateDateRange() {
        // This runs synchronously, so startDate and endDate are set before loadDailyStats
        // launches.
        val period = _uiState.value.selectedPeriod
        val (start, end) = DateUtils.getDateRangeForPeriod(period)
        _uiState.value = _uiState.value.copy(startDate = start, endDate = end)
        loadDailyStats()
    }

    /**
     * The range is set directly, without DateUtils, and the period is marked "custom". start and
     * end must use the same yyyy/MM/dd layout as toPersianDate, or the string range check in
     * loadDailyStats will misorder dates.
     */
    fun setDateRange(start: String, end: String) {
        _uiState.value = _uiState.value.copy(
            selectedPeriod = "custom",
            startDate = start,
            endDate = end
        )
        loadDailyStats()
    }

    // loadDailyStats already keeps only the orders of startDate..endDate, for every period.
    fun getFilteredDailyStats(): List<DailyStat> = _uiState.value.dailyStats

    fun selectPeriod(period: String) {
        // The period must be stored before updateDateRange reads it; swapping the two lines would
        // compute the range for the old period.
        _uiState.value = _uiState.value.copy(selectedPeriod = period)
        updateDateRange()
    }

    fun selectReport(report: String) {
        // Every report key is stored, even an unknown one, but only the listed keys start a
        // reload. Four of them reload the same stats.
        _uiState.value = _uiState.value.copy(selectedReport = report)
        when (report) {
            "performance" -> loadPerformanceData()
            "sales" -> loadStats()
            "products_report" -> loadStats()
            "overview" -> loadStats()
            "deposit" -> loadTransactions()
            "dine_in" -> loadStats()
        }
    }

    fun refresh() {
        // This runs the same sequence as init, so daily stats are requested twice and the later
        // response wins.
        loadAllData()
        updateDateRange()
    }

    fun clearError() {
        // Only the message is cleared; isLoading and the loaded data stay as they are.
        _uiState.value = _uiState.value.copy(error = null)
    }

}
