/*
 * Backs the vendor management screen with one ManagementUiState held in a MutableStateFlow and
 * exposed read-only as uiState. Loaders and most actions launch in viewModelScope, call the vendor
 * API through safeApiCall, and fold the ApiResult into data fields or into error and
 * successMessage. Most actions then re-run the matching loader instead of editing lists locally.
 * Loading starts from the constructor through loadAllData and again per section in selectSection.
 * Order export writes the CSV to Downloads or app storage and offers a chooser, the notification
 * methods start OrderNotificationService with action strings, and formatPrice shortens amounts for
 * display.
 */
package ir.rensaza.vendor.ui.management

import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.rensaza.vendor.MyApplication
import ir.rensaza.vendor.data.remote.ChangePasswordRequest
import ir.rensaza.vendor.data.remote.CreateCourierRequest
import ir.rensaza.vendor.data.remote.CreateVendorUserRequest
import ir.rensaza.vendor.data.remote.UpdateBankAccountRequest
import ir.rensaza.vendor.data.remote.UpdateVendorSettingsRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.services.OrderNotificationService
import ir.rensaza.vendor.utils.ApiResult
import ir.rensaza.vendor.utils.ErrorHandler
import ir.rensaza.vendor.utils.safeApiCall
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Log tag for every Log call in this file; logStoreNameUpdate writes the same text as a literal
 * instead.
 */
private const val TAG = "ManagementViewModel"

/**
 * All screen data lives in the single ManagementUiState below; the only other inputs are
 * VendorTokenManager, MyApplication's context and the API client, each read when a method runs.
 */
class ManagementViewModel : ViewModel() {

    /**
     * Every method writes this as value = value.copy(...) with no suspension between the read and
     * the write, so on viewModelScope's main-thread dispatcher one coroutine's update cannot drop
     * fields another has just set.
     */
    private val _uiState = MutableStateFlow(ManagementUiState())
    /**
     * Read-only view for the UI; collectors get the latest state and then each later distinct
     * value.
     */
    val uiState: StateFlow<ManagementUiState> = _uiState.asStateFlow()

    /**
     * Starts all loads as soon as the ViewModel is created, so the screen does not have to ask for
     * initial data.
     */
    init {
        loadAllData()
    }

    // ==================== Load All Data ====================
    fun loadAllData() {
        // Each loader launches its own coroutine and returns at once, so these six requests run
        // concurrently and finish in any order; a later failure overwrites the error left by an
        // earlier one, and among them only loadUsers and loadOrderHistory change isLoading.
        loadUsers()
        loadCouriers()
        loadBankAccount()
        loadStats()
        loadVendorSettings()
        loadOrderHistory()
    }

    // ==================== Users ====================
    fun loadUsers() {
        viewModelScope.launch {
            // error is reset here so an old message does not linger, and every branch below clears
            // isLoading again.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            // A successful HTTP exchange can still carry a failure in the server envelope, so the
            // Success case is checked again for response.success and non-null data.
            when (val result = safeApiCall { VendorRetrofitClient.api.getVendorUsers() }) {
                is ApiResult.Success -> {
                    val response = result.data
                    // Both must hold: success with null data falls to the else branch and shows an
                    // error instead of an empty list.
                    if (response.success && response.data != null) {
                        // The whole users list is replaced, so rows removed on the server
                        // disappear here too; fullName is renamed to name in the mapping.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            users = response.data.map { user ->
                                UserInfo(
                                    id = user.id,
                                    name = user.fullName,
                                    phone = user.phone,
                                    role = user.role,
                                    isActive = user.isActive
                                )
                            }
                        )
                        Log.d(TAG, "✅ Users loaded: ${_uiState.value.users.size}")
                    } else {
                        // getFriendlyMessage may yield null, in which case the fixed fallback text
                        // for this operation is shown instead.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در دریافت کاربران"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    // NetworkError, HttpError and Error are handled alike: each carries a ready
                    // message that goes straight into error, and loading ends.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
            }
        }
    }

    /**
     * Sends a new vendor user with the given role; the list is not edited locally but refreshed
     * from the server after success, and the add dialog closes.
     */
    fun addUser(name: String, phone: String, password: String, role: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            val request = CreateVendorUserRequest(
                fullName = name,
                phone = phone,
                password = password,
                role = role
            )
            
            // As in loadUsers, the envelope's success flag and non-null data decide whether the
            // add counts.
            when (val result = safeApiCall { addUserResult(request) }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success && response.data != null) {
                        // Reload users
                        loadUsers()
                        
                        // loadUsers only launches a coroutine, so this update runs before the
                        // refreshed list arrives; the dialog closes and the message shows at once.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            showAddUser = false,
                            successMessage = "✅ کاربر با موفقیت اضافه شد"
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در افزودن کاربر"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
            }
        }
    }

    /**
     * Takes a list index, not an id: an index outside users returns at once, and only users with a
     * positive id are deleted on the server; any other id leaves everything unchanged with no
     * message.
     */
    fun deleteUser(index: Int) {
        val user = _uiState.value.users.getOrNull(index) ?: return
        
        if (user.id > 0) {
            viewModelScope.launch {
                // isLoading is not touched on this path, unlike addUser.
                when (val result = safeApiCall { VendorRetrofitClient.api.deleteVendorUser(user.id) }) {
                    is ApiResult.Success -> {
                        val response = result.data
                        // A delete counts as done on the success flag alone; the response data is
                        // not read.
                        if (response.success) {
                            loadUsers()
                            _uiState.value = _uiState.value.copy(
                                successMessage = "✅ کاربر با موفقیت حذف شد"
                            )
                        } else {
                            _uiState.value = _uiState.value.copy(
                                error = ErrorHandler.getFriendlyMessage(response.message)
                                    ?: "❌ خطا در حذف کاربر"
                            )
                        }
                    }
                    is ApiResult.NetworkError -> {
                        _uiState.value = _uiState.value.copy(error = result.message)
                    }
                    is ApiResult.HttpError -> {
                        _uiState.value = _uiState.value.copy(error = result.message)
                    }
                    is ApiResult.Error -> {
                        _uiState.value = _uiState.value.copy(error = result.message)
                    }
                }
            }
        }
    }

    /**
     * Unlike deleteUser this takes the server id directly, with no index lookup or id check; the
     * new active flag is not set locally but comes from the reload after success.
     */
    fun toggleUserActive(userId: Int) {
        viewModelScope.launch {
            when (val result = safeApiCall { toggleUserActiveCall(userId) }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success) {
                        loadUsers()
                    } else {
                        _uiState.value = _uiState.value.copy(
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در تغییر وضعیت کاربر"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
            }
        }
    }

    // ==================== Couriers ====================
    fun loadCouriers() {
        // Refreshes couriers without touching isLoading; the list is replaced wholesale.
        viewModelScope.launch {
            when (val result = safeApiCall { loadCouriersResult() }) {
                is ApiResult.Success -> {
                    val response = result.data
                    // Success with null data is treated as a failure, so couriers keep their
                    // previous list and only error changes.
                    if (response.success && response.data != null) {
                        _uiState.value = _uiState.value.copy(
                            couriers = response.data.map { courier ->
                                CourierInfo(
                                    id = courier.id,
                                    name = courier.name,
                                    phone = courier.phone,
                                    isActive = courier.isActive,
                                    vehicleType = courier.vehicleType
                                )
                            }
                        )
                        Log.d(TAG, "✅ Couriers loaded: ${_uiState.value.couriers.size}")
                    } else {
                        _uiState.value = _uiState.value.copy(
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در دریافت پیک‌ها"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
            }
        }
    }

    /**
     * Creates a courier from name and phone only; the vehicle type is always the fixed text below.
     */
    fun addCourier(name: String, phone: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            val request = CreateCourierRequest(
                name = name,
                phone = phone,
                vehicleType = "موتور"
            )
            
            // Success also needs non-null data here; then couriers are reloaded and the
            // add-courier dialog closes.
            when (val result = safeApiCall { addCourierResult(request) }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success && response.data != null) {
                        // The new courier appears only after this reload returns, since nothing is
                        // added to the list locally.
                        loadCouriers()
                        
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            showAddCourier = false,
                            successMessage = "✅ پیک با موفقیت اضافه شد"
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در افزودن پیک"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
            }
        }
    }

    /**
     * Chooses the path by courier id: positive ids are toggled on the server and then reloaded, id
     * 0 is flipped only in local state, and negative ids or an out-of-range index do nothing.
     */
    fun toggleCourier(index: Int) {
        // The snapshot is taken once so the local branch edits the same list it looked the courier
        // up in; the server branch reloads instead of using it.
        val state = _uiState.value
        val courier = state.couriers.getOrNull(index) ?: return
        
        if (courier.id > 0) {
            viewModelScope.launch {
                // toggleCourierCall receives the whole CourierInfo but sends only its id.
                when (val result = safeApiCall { toggleCourierCall(courier) }) {
                    is ApiResult.Success -> {
                        val response = result.data
                        if (response.success) {
                            loadCouriers()
                        } else {
                            _uiState.value = _uiState.value.copy(
                                error = ErrorHandler.getFriendlyMessage(response.message)
                                    ?: "❌ خطا در تغییر وضعیت پیک"
                            )
                        }
                    }
                    is ApiResult.NetworkError -> {
                        _uiState.value = _uiState.value.copy(error = result.message)
                    }
                    is ApiResult.HttpError -> {
                        _uiState.value = _uiState.value.copy(error = result.message)
                    }
                    is ApiResult.Error -> {
                        _uiState.value = _uiState.value.copy(error = result.message)
                    }
                }
            }
        } else if (courier.id == 0) {
            // Couriers without a server id are toggled locally
            val newCouriers = state.couriers.toMutableList()
            // Example: couriers [A(id 0, active true)] at index 0 becomes [A(active false)];
            // copying into a new list gives the StateFlow a new, unequal value, so collectors see
            // the change.
            newCouriers[index] = newCouriers[index].copy(isActive = !newCouriers[index].isActive)
            // Writes from the snapshot taken at the start; nothing suspends in between, so no
            // newer state is lost.
            _uiState.value = state.copy(couriers = newCouriers)
        }
    }

    /**
     * Same rules as deleteUser: index lookup, server delete only for a positive id, then a reload
     * and success message; couriers with id 0 are never removed here.
     */
    fun deleteCourier(index: Int) {
        val courier = _uiState.value.couriers.getOrNull(index) ?: return
        
        if (courier.id > 0) {
            viewModelScope.launch {
                when (val result = safeApiCall { VendorRetrofitClient.api.deleteCourier(courier.id) }) {
                    is ApiResult.Success -> {
                        val response = result.data
                        if (response.success) {
                            loadCouriers()
                            _uiState.value = _uiState.value.copy(
                                successMessage = "✅ پیک با موفقیت حذف شد"
                            )
                        } else {
                            _uiState.value = _uiState.value.copy(
                                error = ErrorHandler.getFriendlyMessage(response.message)
                                    ?: "❌ خطا در حذف پیک"
                            )
                        }
                    }
                    is ApiResult.NetworkError -> {
                        _uiState.value = _uiState.value.copy(error = result.message)
                    }
                    is ApiResult.HttpError -> {
                        _uiState.value = _uiState.value.copy(error = result.message)
                    }
                    is ApiResult.Error -> {
                        _uiState.value = _uiState.value.copy(error = result.message)
                    }
                }
            }
        }
    }

    // ==================== Bank Account ====================
    fun loadBankAccount() {
        // Replaces bankAccount only on success with data; on any failure the previous bankAccount
        // stays and only error changes.
        viewModelScope.launch {
            when (val result = safeApiCall { VendorRetrofitClient.api.getBankAccount() }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success && response.data != null) {
                        _uiState.value = _uiState.value.copy(
                            bankAccount = BankAccountInfo(
                                id = response.data.id,
                                bankName = response.data.bankName,
                                accountNumber = response.data.accountNumber,
                                shebaNumber = response.data.shebaNumber,
                                accountHolder = response.data.accountHolder
                            )
                        )
                        Log.d(TAG, "✅ Bank account loaded")
                    } else {
                        _uiState.value = _uiState.value.copy(
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در دریافت اطلاعات بانکی"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
            }
        }
    }

    /**
     * Sends all four fields together; success needs the returned data, after which the account is
     * reloaded from the server and the dialog closes.
     */
    fun updateBankAccount(bankName: String, accountNumber: String, shebaNumber: String, accountHolder: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            val request = UpdateBankAccountRequest(
                bankName = bankName,
                accountNumber = accountNumber,
                shebaNumber = shebaNumber,
                accountHolder = accountHolder
            )
            
            when (val result = safeApiCall { VendorRetrofitClient.api.updateBankAccount(request) }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success && response.data != null) {
                        // The reload launches separately; the dialog closes below without waiting
                        // for it.
                        loadBankAccount()
                        
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            showBankAccountDialog = false,
                            successMessage = "✅ اطلاعات بانکی با موفقیت به‌روزرسانی شد"
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در به‌روزرسانی اطلاعات بانکی"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
            }
        }
    }

    // ==================== Stats ====================
    fun loadStats() {
        viewModelScope.launch {
            // Stats are per vendor; with no stored vendor id (zero or negative) the load is
            // skipped silently, leaving totalOrders and todayIncome as they were and no error
            // shown.
            val vendorId = VendorTokenManager.getVendorId()
            if (vendorId <= 0) return@launch
            
            // Success maps todayOrders into totalOrders and todaySales into a formatted income
            // string; nothing else in the state changes.
            when (val result = safeApiCall { loadStatsResult(vendorId) }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success && response.data != null) {
                        // todayIncome is stored as display text with a currency suffix. For
                        // example, 2_500_000 becomes "2.5میلیون تومان" under a locale that uses
                        // '.' as the decimal separator.
                        _uiState.value = _uiState.value.copy(
                            totalOrders = response.data.todayOrders,
                            todayIncome = formatPrice(response.data.todaySales) + " تومان"
                        )
                        Log.d(TAG, "✅ Stats loaded")
                    } else {
                        _uiState.value = _uiState.value.copy(
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در دریافت آمار"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
            }
        }
    }

    // ==================== Vendor Settings ====================
    fun loadVendorSettings() {
        viewModelScope.launch {
            // One response fills both the nested vendorSettings and the flat fields storeLogo,
            // isStoreOpen, workingHours, deliveryPrice and freeDeliveryThreshold, which stay in
            // step only while this method is their sole writer.
            when (val result = safeApiCall { VendorRetrofitClient.api.getVendorSettings() }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success && response.data != null) {
                        val settings = response.data
                        // A null settings id becomes 0 and null working hours become an empty
                        // list; each working hour is mapped the same way twice, once for each
                        // destination.
                        _uiState.value = _uiState.value.copy(
                            vendorSettings = VendorSettingsInfo(
                                id = settings.id ?: 0,
                                vendorId = settings.vendorId,
                                logoBase64 = settings.logoBase64,
                                isOpen = settings.isOpen,
                                workingHours = settings.workingHours?.map { wh ->
                                    WorkingHourInfo(
                                        id = wh.id,
                                        vendorId = wh.vendorId,
                                        dayOfWeek = wh.dayOfWeek,
                                        openTime = wh.openTime,
                                        closeTime = wh.closeTime,
                                        isActive = wh.isActive
                                    )
                                } ?: emptyList()
                            ),
                            storeLogo = settings.logoBase64,
                            isStoreOpen = settings.isOpen,
                            workingHours = settings.workingHours?.map { wh ->
                                WorkingHourInfo(
                                    id = wh.id,
                                    vendorId = wh.vendorId,
                                    dayOfWeek = wh.dayOfWeek,
                                    openTime = wh.openTime,
                                    closeTime = wh.closeTime,
                                    isActive = wh.isActive
                                )
                            } ?: emptyList(),
                            deliveryPrice = settings.deliveryPrice,
                            freeDeliveryThreshold = settings.freeDeliveryThreshold
                        )
                        Log.d(TAG, "✅ Vendor settings loaded")
                    } else {
                        _uiState.value = _uiState.value.copy(
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در دریافت تنظیمات"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
            }
        }
    }

    /**
     * Partial update: every parameter defaults to null and goes into the request unchanged, so a
     * caller can name only the fields it passes.
     */
    fun updateVendorSettings(
        logoBase64: String? = null,
        isOpen: Boolean? = null,
        deliveryPrice: Long? = null,
        freeDeliveryThreshold: Long? = null,
        workingHours: List<WorkingHourInfo>? = null
    ) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            // WorkingHourInfo rows are converted back to WorkingHourDto field by field; a null
            // list stays null, not empty.
            val request = UpdateVendorSettingsRequest(
                logoBase64 = logoBase64,
                isOpen = isOpen,
                deliveryPrice = deliveryPrice,
                freeDeliveryThreshold = freeDeliveryThreshold,
                workingHours = workingHours?.map { wh ->
                    ir.rensaza.vendor.data.remote.WorkingHourDto(
                        id = wh.id,
                        vendorId = wh.vendorId,
                        dayOfWeek = wh.dayOfWeek,
                        openTime = wh.openTime,
                        closeTime = wh.closeTime,
                        isActive = wh.isActive
                    )
                }
            )
            
            when (val result = safeApiCall { VendorRetrofitClient.api.updateVendorSettings(request) }) {
                is ApiResult.Success -> {
                    val response = result.data
                    // Only the success flag is checked, not data; the settings are then reloaded
                    // to pick up the saved values.
                    if (response.success) {
                        loadVendorSettings()
                        
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            successMessage = "✅ تنظیمات با موفقیت به‌روزرسانی شد"
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در به‌روزرسانی تنظیمات"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
            }
        }
    }

    /**
     * Asks the server to flip the open flag without sending a new value; the local isStoreOpen
     * changes only through the reload after success.
     */
    fun toggleStoreOpen() {
        viewModelScope.launch {
            when (val result = safeApiCall { toggleStoreOpenCall() }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success) {
                        loadVendorSettings()
                        
                        // loadVendorSettings only launches, so isStoreOpen has not been refreshed
                        // yet when read here: true, meaning it was open, picks the disabled
                        // message, and false picks the enabled one.
                        _uiState.value = _uiState.value.copy(
                            successMessage = if (_uiState.value.isStoreOpen) 
                                "✅ فروشگاه غیرفعال شد" else "✅ فروشگاه فعال شد"
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در تغییر وضعیت فروشگاه"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
            }
        }
    }

    fun showEditHoursDialog(show: Boolean) {
        _uiState.value = _uiState.value.copy(showEditHoursDialog = show)
    }

    /**
     * Changes the name only on the device: the state and VendorTokenManager's stored copy are
     * updated, and the coroutine below just logs; no API request is made here.
     */
    fun updateStoreName(name: String) {
        _uiState.value = _uiState.value.copy(storeName = name)
        VendorTokenManager.saveStoreName(name)
        
        viewModelScope.launch {
            logStoreNameUpdate(name)
        }
    }

    // ==================== Order History ====================
    fun loadOrderHistory() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            
            // With no stored vendor id no request is made and the method returns here.
            val vendorId = VendorTokenManager.getVendorId()
            if (vendorId <= 0) return@launch
            
            when (val result = safeApiCall { loadOrderHistoryResult(vendorId) }) {
                is ApiResult.Success -> {
                    val response = result.data
                    if (response.success && response.data != null) {
                        // orderId pads the id to four digits, e.g. 42 gives ORD-0042 while 12345
                        // stays ORD-12345; a null or blank customerName becomes the fallback word
                        // plus userId; date takes the first 10 characters of createdAt and time
                        // takes characters 11 to 15, so a yyyy-MM-ddTHH:mm:ss value splits into
                        // yyyy-MM-dd and HH:mm; a createdAt shorter than 16 characters gives an
                        // empty time, and a null one also gives an empty date.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            orderHistory = response.data.map { order ->
                                OrderHistoryItem(
                                    id = order.id,
                                    orderId = "ORD-${order.id.toString().padStart(4, '0')}",
                                    customerName = order.customerName?.takeIf { it.isNotBlank() } ?: "مشتری ${order.userId}",
                                    totalAmount = order.finalAmount,
                                    status = order.status,
                                    date = order.createdAt?.take(10) ?: "",
                                    time = if (order.createdAt?.length ?: 0 >= 16) order.createdAt?.substring(11, 16) ?: "" else "",
                                    items = order.items.map { item ->
                                        OrderItemInfo(
                                            name = item.productName,
                                            quantity = item.quantity,
                                            price = item.price,
                                            size = item.size ?: ""
                                        )
                                    }
                                )
                            }
                        )
                        Log.d(TAG, "✅ Order history loaded: ${_uiState.value.orderHistory.size}")
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = ErrorHandler.getFriendlyMessage(response.message)
                                ?: "❌ خطا در دریافت تاریخچه سفارشات"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = result.message)
                }
            }
        }
    }

    /**
     * Downloads the orders CSV outside safeApiCall, so this method handles the HTTP status, an
     * empty body and exceptions itself, and it uses isExporting instead of isLoading.
     */
    fun exportOrders() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isExporting = true, error = null)
            
            try {
                // The raw Retrofit Response is kept so its status code can be shown; any exception
                // from the call, the read or a write falls to the catch below.
                val response = VendorRetrofitClient.api.exportOrders()

                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // The millisecond timestamp keeps each export's name distinct, as
                        // orders_<millis>.csv.
                        val fileName = "orders_${System.currentTimeMillis()}.csv"
                        // The body can only be read once
                        val bytes = body.bytes()
                        // saveToDownloads returns null on any failure; only then is the file
                        // written straight to filesDir, and the file manager is offered only after
                        // a successful save.
                        val file = saveToDownloads(fileName, bytes)
                        
                        if (file != null) {
                            _uiState.value = _uiState.value.copy(
                                isExporting = false,
                                successMessage = "✅ فایل با موفقیت ذخیره شد\n📁 ${file.absolutePath}"
                            )
                            // Open file in file manager
                            openFileInFileManager(file)
                        } else {
                            // Save to app's internal storage as fallback
                            val fallbackFile = File(
                                MyApplication.getAppContext().filesDir,
                                fileName
                            )
                            // If this write throws, the catch below reports the exception instead
                            // of a success message.
                            fallbackFile.writeBytes(bytes)
                            _uiState.value = _uiState.value.copy(
                                isExporting = false,
                                successMessage = "✅ فایل در پوشه برنامه ذخیره شد\n📁 ${fallbackFile.absolutePath}"
                            )
                        }
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isExporting = false,
                            error = "❌ فایل خالی دریافت شد"
                        )
                    }
                } else {
                    // On a non-2xx status the code is shown, e.g. 500 ends the message with 500,
                    // and nothing is written.
                    _uiState.value = _uiState.value.copy(
                        isExporting = false,
                        error = "❌ خطا در دریافت فایل: ${response.code()}"
                    )
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error exporting orders: ${e.message}")
                // getErrorMessage turns the exception into display text; isExporting is cleared on
                // every path, so another export can start.
                _uiState.value = _uiState.value.copy(
                    isExporting = false,
                    error = ErrorHandler.getErrorMessage(e)
                )
            }
        }
    }

    /**
     * Writes data to the public Downloads area and returns a File whose path is shown and opened;
     * any exception yields null, so the caller falls back.
     */
    private fun saveToDownloads(fileName: String, data: ByteArray): File? {
        try {
            val context = MyApplication.getAppContext()
            
            // API 29 and up go through MediaStore, which needs no direct path; older versions
            // write into the public Downloads directory by path.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Use MediaStore for Android 10+
                val contentValues = android.content.ContentValues().apply {
                    put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "text/csv")
                    put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_DOWNLOADS)
                }
                
                // A null Uri means MediaStore did not create the entry; returning null sends the
                // caller to its fallback.
                val uri = context.contentResolver.insert(
                    android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    contentValues
                ) ?: return null
                
                // If openOutputStream returns null the block is skipped and nothing reaches
                // Downloads, yet the method goes on and returns the backup below.
                context.contentResolver.openOutputStream(uri)?.use { output ->
                    output.write(data)
                    output.flush()
                }
                
                // Also save to app's internal storage
                val backupFile = File(context.filesDir, fileName)
                // The returned File is this filesDir copy, not the MediaStore entry, because a
                // MediaStore Uri has no File path; the caller's path message and FileProvider
                // share both refer to it.
                backupFile.writeBytes(data)
                return backupFile
            } else {
                // Use legacy method for Android 9 and below
                val downloadsDir = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_DOWNLOADS
                )
                // If the directory still cannot be made, writeBytes throws and the catch returns
                // null.
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs()
                }
                
                val file = File(downloadsDir, fileName)
                file.writeBytes(data)
                return file
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error saving file: ${e.message}")
            return null
        }
    }

    /**
     * Shares the file through FileProvider under the authority packageName plus .fileprovider;
     * getUriForFile throws for a file outside that provider's configured paths, and the catch only
     * logs it.
     */
    private fun openFileInFileManager(file: File) {
        try {
            val context = MyApplication.getAppContext()
            val uri = androidx.core.content.FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )
            
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "text/csv")
                // Lets the chosen app read the content Uri, which it could not open otherwise.
                addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            
            // Started from the application context, so the chooser needs its own new task
            context.startActivity(
                android.content.Intent.createChooser(intent, "باز کردن فایل")
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error opening file: ${e.message}")
        }
    }

    /**
     * Sends the old and new password in one request and only reports the outcome; nothing but
     * isLoading, error and successMessage changes.
     */
    fun changePassword(oldPassword: String, newPassword: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            // ChangePasswordRequest takes them by position: old first, then new.
            when (val result = safeApiCall { VendorRetrofitClient.api.changePassword(ChangePasswordRequest(oldPassword, newPassword)) }) {
                is ApiResult.Success -> {
                    if (result.data.success) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            successMessage = "✅ رمز عبور با موفقیت تغییر کرد"
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = ErrorHandler.getFriendlyMessage(result.data.message)
                                ?: "❌ خطا در تغییر رمز عبور"
                        )
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = result.message)
                }
                is ApiResult.HttpError -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = result.message)
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = result.message)
                }
            }
        }
    }

    // ==================== Notifications ====================
    fun notifyNewOrder(orderId: Int, userId: Int, userName: String) {
        // Passes the order to OrderNotificationService as action NEW_ORDER with orderId, userId
        // and userName extras; no UI state changes.
        val context = MyApplication.getAppContext()
        val intent = Intent(context, OrderNotificationService::class.java).apply {
            action = "NEW_ORDER"
            putExtra("orderId", orderId)
            putExtra("userId", userId)
            putExtra("userName", userName)
        }
        
        // From API 26 on, a service started from here must be started as a foreground service, and
        // that service then has to call startForeground promptly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    fun orderConfirmed(orderId: Int) {
        // Sends action ORDER_CONFIRMED with only orderId, through startService on every API level.
        val context = MyApplication.getAppContext()
        val intent = Intent(context, OrderNotificationService::class.java).apply {
            action = "ORDER_CONFIRMED"
            putExtra("orderId", orderId)
        }
        context.startService(intent)
    }

    // ==================== UI State Management ====================
    fun selectSection(section: String?) {
        // The selection is stored first, then only that section's data is reloaded; for example
        // settings reloads both vendor settings and stats, while null or any unlisted name only
        // changes the selection.
        _uiState.value = _uiState.value.copy(selectedSection = section)
        
        // Load data when selecting section if needed
        when (section) {
            "users" -> loadUsers()
            "couriers" -> loadCouriers()
            "accounting" -> loadBankAccount()
            "settings" -> {
                loadVendorSettings()
                loadStats()
            }
            "history" -> loadOrderHistory()
            else -> {}
        }
    }

    fun showAddUser(show: Boolean) {
        _uiState.value = _uiState.value.copy(showAddUser = show)
    }

    fun showAddCourier(show: Boolean) {
        _uiState.value = _uiState.value.copy(showAddCourier = show)
    }

    fun showBankAccountDialog(show: Boolean) {
        _uiState.value = _uiState.value.copy(showBankAccountDialog = show)
    }

    fun showDisableWarning(show: Boolean) {
        _uiState.value = _uiState.value.copy(showDisableWarning = show)
    }

    fun showCloseWarning(show: Boolean) {
        _uiState.value = _uiState.value.copy(showCloseWarning = show)
    }

    fun showForgotPassword(show: Boolean) {
        _uiState.value = _uiState.value.copy(showForgotPassword = show)
    }

    /**
     * Clears both banners at once; clearError and clearSuccess below clear one each and leave the
     * other.
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(
            error = null,
            successMessage = null
        )
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    fun clearSuccess() {
        _uiState.value = _uiState.value.copy(successMessage = null)
    }
}

/**
 * Shortens an amount by size, comparing the absolute value against each threshold. Examples:
 * 1_234_567_890 gives 1.2میلیارد, 3_400_000 gives 3.4میلیون, 12_345 gives 12,345 and 999 gives
 * 999.
 */
fun formatPrice(price: Long): String {
    val absPrice = kotlin.math.abs(price)
    
    return when {
        // %.1f rounds to one decimal and uses the default locale's decimal separator.
        absPrice >= 1_000_000_000 -> "${"%.1f".format(price.toDouble() / 1_000_000_000)}میلیارد"
        absPrice >= 1_000_000 -> "${"%.1f".format(price.toDouble() / 1_000_000)}میلیون"
        // Integer division gives the thousands and %03d pads the remainder to three digits, so
        // 12_005 prints 12,005, not 12,5; amounts of a million or more never reach this branch, so
        // at most one comma appears.
        absPrice >= 1_000 -> "${(price / 1000).toInt()},${String.format("%03d", price % 1000)}"
        else -> price.toString()
    }
}
