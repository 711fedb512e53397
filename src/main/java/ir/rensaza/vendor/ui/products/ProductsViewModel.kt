/*
 * Keeps the state of a vendor's product and category screen and syncs it with the vendor API
 * through VendorRetrofitClient. Each operation builds a new copy of ProductsUiState into _uiState,
 * which the UI observes through uiState; a separate flow holds the product open for editing. Most
 * operations launch a coroutine in viewModelScope, read the vendor id from VendorTokenManager,
 * call the API, and then either patch the local lists or reload them, turning failures into
 * messages through getErrorMessage or ErrorHandler. Size and image edits change the local list
 * first and put the old product back if the server update fails.
 */
package ir.rensaza.vendor.ui.products

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.rensaza.vendor.data.remote.CreateProductRequest
import ir.rensaza.vendor.data.remote.CreateSizeRequest
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.utils.DateUtils
import ir.rensaza.vendor.utils.ErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProductsViewModel : ViewModel() {

    /**
     * Internal rather than private, so other code in the module can write it too. Every write
     * replaces the whole value with a copy of the current one.
     */
    internal val _uiState = MutableStateFlow(ProductsUiState())
    val uiState: StateFlow<ProductsUiState> = _uiState.asStateFlow()
    
    /**
     * Null means no product is being edited; it is cleared when updateProduct succeeds.
     */
    private val _editingProduct = MutableStateFlow<VendorProduct?>(null)
    val editingProduct: StateFlow<VendorProduct?> = _editingProduct.asStateFlow()

    /**
     * The date is set at once; categories and products each launch their own coroutine, so they
     * load concurrently in no fixed order. Each write re-reads _uiState.value just before copying,
     * so one load does not wipe the fields the other set.
     */
    init {
        updateInventoryDate()
        loadCategories()
        loadProducts()
    }

    fun updateInventoryDate() {
        _uiState.value = _uiState.value.copy(
            inventoryDate = DateUtils.getCurrentPersianDate()
        )
    }

    /**
     * Computes the date afresh, so it can differ from uiState.inventoryDate if the day has changed
     * since that field was last set.
     */
    fun getInventoryDate(): String {
        return DateUtils.getCurrentPersianDate()
    }

    // ═══════════════════════════════════════════════════════════
    // 🔥 Load Categories — Main + Vendor-specific
    // ═══════════════════════════════════════════════════════════
    fun loadCategories() {
        // Main categories are fetched first and vendor categories second, one after the other in
        // the same coroutine, and they go into two separate state fields.
        viewModelScope.launch {
            try {
                val vendorId = VendorTokenManager.getVendorId()
                // A vendor id of 0 ends the load quietly; unlike the other operations, no error
                // message is shown and the current lists stay as they are.
                if (vendorId == 0) {
                    Log.w("ProductsViewModel", "⚠️ VendorId is 0, skipping categories load")
                    return@launch
                }

                Log.d("ProductsViewModel", "📥 Loading vendor categories for vendorId=$vendorId")

                // ─── Load Main Categories ───
                try {
                    // This inner try means a failure here is only logged, and the vendor
                    // categories still load.
                    val mainResponse = VendorRetrofitClient.api.getCategories()
                    // An unsuccessful response or null data leaves the earlier mainCategories in
                    // place rather than clearing them.
                    if (mainResponse.success && mainResponse.data != null) {
                        // Ids are stored as strings, e.g. id 12 becomes "12", and isVendorCategory
                        // = false marks these as shared categories.
                        val mainCategories = mainResponse.data.map { dto ->
                            VendorCategory(
                                id = dto.id.toString(),
                                name = dto.name,
                                emoji = dto.emoji,
                                isVendorCategory = false
                            )
                        }
                        _uiState.value = _uiState.value.copy(mainCategories = mainCategories)
                        Log.d("ProductsViewModel", "✅ Main categories loaded: ${mainCategories.size}")
                    }
                } catch (e: Exception) {
                    Log.e("ProductsViewModel", "❌ Error loading main categories: ${e.message}")
                }

                // ─── Load Vendor Own Categories ───
                val vendorResponse = VendorRetrofitClient.api.getVendorOwnCategories()

                // Unlike the main categories, a failed or empty response here clears the vendor
                // list.
                if (vendorResponse.success && vendorResponse.data != null) {
                    val vendorCats = vendorResponse.data.map { dto ->
                        VendorCategory(
                            id = dto.id.toString(),
                            name = dto.name,
                            emoji = dto.emoji,
                            isVendorCategory = true
                        )
                    }
                    // Only the vendor's own categories go into categories; addVendorCategory
                    // checks for duplicates against this list.
                    _uiState.value = _uiState.value.copy(categories = vendorCats)
                    Log.d("ProductsViewModel", "✅ Vendor categories loaded: ${vendorCats.size}")
                } else {
                    Log.w("ProductsViewModel", "⚠️ No categories found: ${vendorResponse.message}")
                    _uiState.value = _uiState.value.copy(categories = emptyList())
                }

            } catch (e: Exception) {
                // Reached when the vendor-category call or the vendorId lookup throws. Only
                // the vendor categories are cleared; main categories loaded above are kept.
                Log.e("ProductsViewModel", "❌ Error loading categories: ${e.message}", e)
                _uiState.value = _uiState.value.copy(categories = emptyList())
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    // 🔥 Add Vendor Category (Server)
    // ═══════════════════════════════════════════════════════════
    fun addVendorCategory(name: String) {
        viewModelScope.launch {
            try {
                val vendorId = VendorTokenManager.getVendorId()
                if (vendorId == 0) {
                    _uiState.value = _uiState.value.copy(
                        errorMessage = "❌ شناسه فروشنده یافت نشد"
                    )
                    return@launch
                }

                // The trimmed name is used both for the checks below and in the request sent to
                // the server.
                val trimmedName = name.trim()
                // A blank name closes the dialog and shows an error without calling the server.
                if (trimmedName.isBlank()) {
                    _uiState.value = _uiState.value.copy(
                        showAddCategory = false,
                        errorMessage = "❌ نام دسته‌بندی الزامی است"
                    )
                    return@launch
                }

                // چک تکراری
                val existing = _uiState.value.categories.any {
                    // Duplicate check runs against the vendor's own categories only, ignoring case,
                    // on the trimmed name; " Drinks " therefore matches "drinks".
                    it.name.equals(trimmedName, ignoreCase = true)
                }
                if (existing) {
                    _uiState.value = _uiState.value.copy(
                        showAddCategory = false,
                        errorMessage = "❌ این دسته‌بندی قبلاً اضافه شده است"
                    )
                    return@launch
                }

                Log.d("ProductsViewModel", "📤 Creating vendor category: $trimmedName")

                // The request body carries only the name.
                val response = VendorRetrofitClient.api.createVendorCategory(
                    mapOf("name" to trimmedName)
                )

                if (response.success && response.data != null) {
                    // loadCategories launches its own coroutine and returns at once, so the
                    // success message below is set before the refreshed list arrives. The new
                    // category shows up when that reload finishes.
                    loadCategories()

                    _uiState.value = _uiState.value.copy(
                        showAddCategory = false,
                        successMessage = "✅ دسته‌بندی «$trimmedName» اضافه شد"
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        showAddCategory = false,
                        errorMessage = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                Log.e("ProductsViewModel", "❌ Error adding vendor category: ${e.message}", e)
                _uiState.value = _uiState.value.copy(
                    showAddCategory = false,
                    errorMessage = ErrorHandler.getFriendlyMessage(e.message)
                )
            }
        }
    }
    // ═══════════════════════════════════════════════════════════
// 🔥 Delete Vendor Category
// ═══════════════════════════════════════════════════════════
    fun deleteVendorCategory(categoryId: String) {
        viewModelScope.launch {
            try {
                val vendorId = VendorTokenManager.getVendorId()
                if (vendorId == 0) {
                    _uiState.value = _uiState.value.copy(
                        errorMessage = "❌ شناسه فروشنده یافت نشد"
                    )
                    return@launch
                }

                Log.d("ProductsViewModel", "🗑️ Deleting vendor category: $categoryId")

                // A categoryId that is not a number is sent as 0.
                val response = VendorRetrofitClient.api.deleteVendorCategory(
                    categoryId.toIntOrNull() ?: 0
                )

                if (response.success) {
                    // ✅ 1. پاک کردن از لیست دسته‌بندی‌ها
                    val updatedCategories = _uiState.value.categories.filter {
                        // The match is exact on the string id, so it must be in the stored form,
                        // e.g. "12", not a prefixed form.
                        it.id != categoryId
                    }

                    // ✅ 2. پاک کردن دسته‌بندی از محصولات مرتبط
                    val updatedProducts = _uiState.value.products.map { product ->
                        if (product.categoryId == categoryId) {
                            // Products from the deleted category are left with an empty
                            // categoryId; if such a product is later saved through updateProduct,
                            // parseCategoryId("") gives 1.
                            product.copy(categoryId = "")
                        } else {
                            product
                        }
                    }

                    // ✅ 3. آپدیت state
                    _uiState.value = _uiState.value.copy(
                        categories = updatedCategories,
                        products = updatedProducts,
                        successMessage = "✅ دسته‌بندی حذف شد."
                    )

                    Log.d("ProductsViewModel", "✅ Category deleted successfully")
                } else {
                    _uiState.value = _uiState.value.copy(
                        errorMessage = ErrorHandler.getFriendlyMessage(response.message)
                    )
                    Log.e("ProductsViewModel", "❌ Delete category error: ${response.message}")
                }
            } catch (e: Exception) {
                Log.e("ProductsViewModel", "❌ Error deleting category: ${e.message}")
                _uiState.value = _uiState.value.copy(
                    errorMessage = ErrorHandler.getFriendlyMessage(e.message)
                )
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    // 🔥 Products
    // ═══════════════════════════════════════════════════════════

    fun loadProducts() {
        // On success the whole product list is replaced by the server's list; on failure the
        // current list is kept and only an error is set.
        viewModelScope.launch {
            try {
                val vendorId = VendorTokenManager.getVendorId()
                if (vendorId == 0) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = "❌ شناسه فروشنده یافت نشد"
                    )
                    return@launch
                }

                // The loading flag is set only when no products are shown yet, so a reload keeps
                // the existing list on screen without a spinner.
                if (_uiState.value.products.isEmpty()) {
                    _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
                }

                val response = VendorRetrofitClient.api.getProducts(vendorId)

                if (response.success && response.data != null) {
                    // Null name, description and image become "", and null sizes become an empty
                    // list. Ids become strings, e.g. 12 becomes "12".
                    val products = response.data.map { dto ->
                        VendorProduct(
                            id = dto.id.toString(),
                            name = dto.name ?: "",
                            description = dto.description ?: "",
                            price = dto.basePrice,
                            oldPrice = dto.oldPrice,
                            categoryId = dto.categoryId.toString(),
                            image = dto.image ?: "",
                            isActive = dto.isActive,
                            stockQuantity = dto.stockQuantity,
                            isMultiSize = dto.isMultiSize,
                            sizes = dto.sizes?.map { sizeDto ->
                                ProductSize(
                                    name = sizeDto.name ?: "",
                                    price = sizeDto.price,
                                    oldPrice = sizeDto.oldPrice,
                                    isActive = sizeDto.isActive,
                                    id = sizeDto.id
                                )
                            } ?: emptyList()
                        )
                    }


                    Log.d("ProductsViewModel", "═══════════════════════════════")
                    Log.d("ProductsViewModel", "📦 Products loaded: ${products.size}")
                    // Only the first ten products are logged, however many arrived.
                    products.take(10).forEach { p ->
                        Log.d("ProductsViewModel", "   • ${p.name} → categoryId='${p.categoryId}'")
                    }
                    Log.d("ProductsViewModel", "═══════════════════════════════")

                    // A successful load also refreshes the inventory date, so the date always
                    // matches the moment of the last load.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        products = products,
                        errorMessage = null,
                        inventoryDate = DateUtils.getCurrentPersianDate()
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                // Network and HTTP exceptions are turned into fixed messages by getErrorMessage;
                // this branch does not use ErrorHandler.
                Log.e("ProductsViewModel", "Error loading products: ${e.message}")
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = getErrorMessage(e)
                )
            }
        }
    }

    /**
     * Each pass creates a new LoadProductsWithRetryAction with the full retryCount. If the action
     * returns normally, the coroutine ends; only an exception that escapes it leads to another
     * pass.
     */
    fun loadProductsWithRetry(retryCount: Int = 3) {
        viewModelScope.launch {
            var attempt = 0
            // With retryCount 0 or less the loop never runs and nothing changes.
            while (attempt < retryCount) {
                try {
                    // loadProducts launches its own coroutine and catches every failure, so it
                    // can't be retried from here; the action makes the attempts and reports the last.
                    LoadProductsWithRetryAction(retryCount, this@ProductsViewModel)()
                    return@launch
                } catch (e: Exception) {
                    attempt++
                    if (attempt >= retryCount) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            errorMessage = getErrorMessage(e)
                        )
                        return@launch
                    }
                    // The wait grows linearly: 2000 ms after the first failure and 4000 ms after
                    // the second. With retryCount 3, the third failure sets the error and returns
                    // without waiting.
                    kotlinx.coroutines.delay(2000L * attempt)
                }
            }
        }
    }

    /**
     * Types are checked in order and the first match wins; any exception not listed gets the
     * generic server message.
     */
    internal fun getErrorMessage(e: Exception): String {
        return when (e) {
            is java.net.UnknownHostException -> "❌ اتصال به اینترنت برقرار نیست"
            is java.net.ConnectException -> "❌ اتصال به سرور برقرار نشد"
            is java.net.SocketTimeoutException -> "❌ زمان اتصال تمام شد"
            is retrofit2.HttpException -> {
                // Only 401, 403, 404 and 500 get their own text; any other status shows its code,
                // e.g. 502 gives "(502)".
                when (e.code()) {
                    401 -> "❌ نشست منقضی شده"
                    403 -> "❌ دسترسی غیرمجاز"
                    404 -> "❌ یافت نشد"
                    500 -> "❌ خطای سرور"
                    else -> "❌ خطا (${e.code()})"
                }
            }
            else -> "❌ خطا در ارتباط با سرور"
        }
    }

    // Helper: تبدیل categoryId با prefix به Int
    internal fun parseCategoryId(categoryId: String): Int {
        // Strips a "main_" or "vendor_" prefix and parses the rest. "vendor_7" gives 7, "12" gives
        // 12, and "main_x" or "" give 1.
        return try {
            val rawId = when {
                categoryId.startsWith("main_") -> categoryId.removePrefix("main_")
                categoryId.startsWith("vendor_") -> categoryId.removePrefix("vendor_")
                else -> categoryId
            }.toIntOrNull()
            rawId ?: 1
        } catch (e: Exception) {
            Log.e("ProductsViewModel", "Invalid categoryId: $categoryId, using default 1")
            1
        }
    }

// ═══════════════════════════════════════════════════════════
// 🔥 Add Product
// ═══════════════════════════════════════════════════════════
    fun addProduct(
        name: String,
        description: String,
        price: Long,
        oldPrice: Long? = null,
        image: String,
        isMultiSize: Boolean,
        categoryId: String,
        sizes: List<ProductSize> = emptyList(),
        selectedProducts: List<String> = emptyList(),
        stockQuantity: Int = 0
    ) {
        viewModelScope.launch {
            // The loading flag is set before the vendor check, so every exit below must clear it,
            // which each branch does.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            try {
                val vendorId = VendorTokenManager.getVendorId()
                if (vendorId == 0) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = "❌ شناسه فروشنده یافت نشد"
                    )
                    return@launch
                }

                // Sizes are sent without their ids, as new size entries.
                val finalSizes = sizes.map { size ->
                    CreateSizeRequest(name = size.name, price = size.price, oldPrice = size.oldPrice, isActive = size.isActive)
                }

                val categoryIdInt = parseCategoryId(categoryId)

                // ✅ تبدیل selectedProducts به Int
                val intSelectedProducts = selectedProducts.mapNotNull { it.toIntOrNull() }

                // A new product is always created as active, whatever the caller holds.
                val request = CreateProductRequest(
                    vendorId = vendorId,
                    categoryId = categoryIdInt,
                    name = name,
                    description = description,
                    image = image,
                    basePrice = price,
                    oldPrice = oldPrice,
                    isActive = true,
                    isMultiSize = isMultiSize,
                    stockQuantity = stockQuantity,
                    extraProductIds = intSelectedProducts,
                    sizes = finalSizes
                )

                val response = VendorRetrofitClient.api.createProduct(request)

                if (response.success && response.data != null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        showAddProduct = false,
                        successMessage = "✅ محصول با موفقیت اضافه شد"
                    )
                    // The list is reloaded rather than patched, so the new product appears with
                    // the id the server gave it.
                    loadProducts()
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                Log.e("ProductsViewModel", "Error adding product: ${e.message}", e)
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = getErrorMessage(e)
                )
            }
        }
    }


    /**
     * Sends the whole product, sizes included, and then puts the argument itself, not a server
     * copy, into the local list by matching its id.
     */
    fun updateProduct(updatedProduct: VendorProduct) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            try {
                val vendorId = VendorTokenManager.getVendorId()

                val finalSizes = updatedProduct.sizes.map { size ->
                    CreateSizeRequest(name = size.name, price = size.price, oldPrice = size.oldPrice, isActive = size.isActive)
                }

                val categoryIdInt = parseCategoryId(updatedProduct.categoryId)

                // ✅ تبدیل selectedProducts
                val intSelectedProducts = updatedProduct.selectedProducts.mapNotNull { it.toIntOrNull() }

                val request = CreateProductRequest(
                    vendorId = vendorId,
                    categoryId = categoryIdInt,
                    name = updatedProduct.name,
                    description = updatedProduct.description,
                    image = updatedProduct.image,
                    basePrice = updatedProduct.price,
                    oldPrice = updatedProduct.oldPrice,
                    isActive = updatedProduct.isActive,
                    isMultiSize = updatedProduct.isMultiSize,
                    stockQuantity = updatedProduct.stockQuantity,
                    extraProductIds = intSelectedProducts,
                    sizes = finalSizes
                )

                // An id that is not a number makes toInt throw NumberFormatException; the catch
                // below turns it into the generic message.
                val response = VendorRetrofitClient.api.updateProduct(updatedProduct.id.toInt(), request)

                // Only the success flag is checked here; response data is not read.
                if (response.success) {
                    // The editing product is cleared only on success, so after a failure the edit
                    // form still holds the user's changes.
                    _editingProduct.value = null
                    val updatedProducts = _uiState.value.products.map { p ->
                        if (p.id == updatedProduct.id) updatedProduct else p
                    }
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        products = updatedProducts,
                        successMessage = "✅ محصول با موفقیت به‌روزرسانی شد"
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                Log.e("ProductsViewModel", "Error updating product: ${e.message}")
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = getErrorMessage(e)
                )
            }
        }
    }
    fun deleteProduct(productId: String) {
        viewModelScope.launch {
            // This check runs before the try, so a blank id never reaches the server.
            if (productId.isBlank()) {
                _uiState.value = _uiState.value.copy(
                    errorMessage = "❌ شناسه محصول نامعتبر است"
                )
                return@launch
            }

            try {
                val vendorId = VendorTokenManager.getVendorId()
                if (vendorId == 0) {
                    _uiState.value = _uiState.value.copy(
                        errorMessage = "❌ شناسه فروشنده یافت نشد"
                    )
                    return@launch
                }

                // A non-numeric id throws here; the catch below passes this message through
                // ErrorHandler.getFriendlyMessage.
                val id = productId.toIntOrNull()
                    ?: throw IllegalArgumentException("شناسه محصول باید عدد باشد: $productId")

                Log.d("ProductsViewModel", "🗑️ Deleting product $productId for vendor $vendorId")

                val response = VendorRetrofitClient.api.deleteProduct(id)

                // The product is removed locally by string id, without a reload.
                if (response.success) {
                    _uiState.value = _uiState.value.copy(
                        products = _uiState.value.products.filter { it.id != productId },
                        successMessage = "✅ محصول حذف شد"
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        errorMessage = ErrorHandler.getFriendlyMessage(
                            response.message
                        )
                    )
                }
            } catch (e: Exception) {
                Log.e("ProductsViewModel", "❌ Error deleting product: ${e.message}", e)
                _uiState.value = _uiState.value.copy(
                    errorMessage = ErrorHandler.getFriendlyMessage(e.message)
                )
            }
        }
    }

    fun toggleProductActive(productId: String) {
        viewModelScope.launch {
            try {
                val vendorId = VendorTokenManager.getVendorId()
                // A zero vendor id or a non-numeric product id ends the call quietly, with no
                // message.
                if (vendorId == 0) return@launch

                val id = productId.toIntOrNull() ?: return@launch

                val response = VendorRetrofitClient.api.toggleProduct(id)

                // The new active state is taken from the boolean the server returns, not flipped
                // locally. A success with null data changes nothing and shows no message.
                if (response.success && response.data != null) {
                    _uiState.value = _uiState.value.copy(
                        products = _uiState.value.products.map { p ->
                            if (p.id == productId) p.copy(isActive = response.data) else p
                        },
                        successMessage = if (response.data) "✅ محصول فعال شد" else "✅ محصول غیرفعال شد"
                    )
                }
            } catch (e: Exception) {
                Log.e("ProductsViewModel", "Error toggling active: ${e.message}")
                _uiState.value = _uiState.value.copy(
                    errorMessage = getErrorMessage(e)
                )
            }
        }
    }

// ═══════════════════════════════════════════════════════════
// 🔥 Stock and size operations
// ═══════════════════════════════════════════════════════════

    fun updateStockQuantity(productId: String, quantity: Int) {
        // An unknown id is ignored. Negative quantities are clamped to 0, e.g. -3 becomes 0. The
        // change goes through updateProduct, so it is not optimistic and it shows the loading
        // flag.
        val product = _uiState.value.products.find { it.id == productId } ?: return
        updateProduct(product.copy(stockQuantity = quantity.coerceAtLeast(0)))
    }

    fun toggleSizeActive(productId: String, sizeIndex: Int, newStatus: Boolean) {
        // sizeIndex must lie within the product's sizes; the transform runs synchronously in
        // updateProductWithSizes, outside any try.
        updateProductWithSizes(productId) { product ->
            val newSizes = product.sizes.toMutableList()
            newSizes[sizeIndex] = newSizes[sizeIndex].copy(isActive = newStatus)
            product.copy(sizes = newSizes)
        }
    }

    fun deleteSize(productId: String, sizeIndex: Int) {
        updateProductWithSizes(productId) { product ->
            val newSizes = product.sizes.toMutableList()
            // An index at or past the end leaves the sizes as they are, and the unchanged product
            // is still sent to the server.
            if (sizeIndex < newSizes.size) newSizes.removeAt(sizeIndex)
            product.copy(sizes = newSizes)
        }
    }

    fun editSize(productId: String, sizeIndex: Int, newName: String, newPrice: Long, newOldPrice: Long?) {
        // A blank name or a price of zero or less is ignored without a message; newOldPrice is not
        // checked.
        if (newName.isBlank() || newPrice <= 0) return
        updateProductWithSizes(productId) { product ->
            val newSizes = product.sizes.toMutableList()
            newSizes[sizeIndex] = newSizes[sizeIndex].copy(name = newName, price = newPrice, oldPrice = newOldPrice)
            product.copy(sizes = newSizes)
        }
    }

    fun addSizeToProduct(productId: String, name: String, price: Long) {
        if (name.isBlank() || price <= 0) return
        updateProductWithSizes(productId) { product ->
            val newSizes = product.sizes.toMutableList()
            // The new size gets only a name and a price; its other ProductSize fields keep their
            // defaults.
            newSizes.add(ProductSize(name = name, price = price))
            product.copy(sizes = newSizes)
        }
    }

    /**
     * Optimistic edit: the transformed product replaces the local copy at once, then the whole
     * product is sent to the server in the background. A failed or rejected sync puts the old
     * product back and shows the error. An unknown productId changes nothing and sends nothing.
     */
    private fun updateProductWithSizes(
        productId: String,
        transform: (VendorProduct) -> VendorProduct
    ) {
        // The state is read once here; the transform and the list swap both work on this snapshot.
        val state = _uiState.value
        val index = state.products.indexOfFirst { it.id == productId }
        // An unknown id changes nothing and sends nothing.
        if (index == -1) return

        val oldProduct = state.products[index]
        val updatedProduct = transform(oldProduct)

        // A copy is changed so that the list in the old state object stays as it was.
        val newProducts = state.products.toMutableList()
        newProducts[index] = updatedProduct

        // آپدیت فوری UI
        _uiState.value = state.copy(products = newProducts)

        // ارسال به سرور در پس‌زمینه
        viewModelScope.launch {
            try {
                val vendorId = VendorTokenManager.getVendorId()
                // With a vendor id of 0 the local change stays and nothing is sent.
                if (vendorId == 0) return@launch

                val finalSizes = updatedProduct.sizes.map { size ->
                    CreateSizeRequest(
                        name = size.name,
                        price = size.price,
                        oldPrice = size.oldPrice,
                        isActive = size.isActive
                    )
                }

                // Uses toIntOrNull with a default of 1 instead of parseCategoryId. A loaded id
                // "12" gives 12, and an empty id left by a category deletion gives 1.
                val request = CreateProductRequest(
                    vendorId = vendorId,
                    categoryId = updatedProduct.categoryId.toIntOrNull() ?: 1,
                    name = updatedProduct.name,
                    description = updatedProduct.description,
                    image = updatedProduct.image,
                    basePrice = updatedProduct.price,
                    oldPrice = updatedProduct.oldPrice,
                    isActive = updatedProduct.isActive,
                    isMultiSize = updatedProduct.isMultiSize,
                    stockQuantity = updatedProduct.stockQuantity,
                    sizes = finalSizes
                )

                // A product id that is not a number throws here, and the catch below rolls the
                // change back.
                val response = VendorRetrofitClient.api.updateProduct(
                    id = updatedProduct.id.toInt(),
                    request = request
                )

                if (response.success) {
                    Log.d("ProductsViewModel", "✅ Product updated on server: $productId")
                } else {
                    Log.w("ProductsViewModel", "⚠️ Server update failed: ${response.message}")
                    // The rollback replaces by id within the current list, so changes made to
                    // other products in the meantime survive.
                    _uiState.value = _uiState.value.copy(
                        products = _uiState.value.products.map { p -> if (p.id == productId) oldProduct else p },
                        errorMessage = ErrorHandler.getFriendlyMessage(response.message)
                    )
                }
            } catch (e: Exception) {
                Log.e("ProductsViewModel", "❌ Server sync error: ${e.message}")
                _uiState.value = _uiState.value.copy(
                    products = _uiState.value.products.map { p -> if (p.id == productId) oldProduct else p },
                    errorMessage = getErrorMessage(e)
                )
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
// 🔥 Remove product image
// ═══════════════════════════════════════════════════════════
    fun removeProductImage(productId: String) {
        // The image is cleared locally at once and then on the server, through the same rollback
        // path as the size edits.
        updateProductWithSizes(productId) { product ->
            product.copy(image = "")
        }
    }
    /**
     * Stores the given instance as is; later changes go through updateSelectedProduct.
     */
    fun selectProductForEdit(product: VendorProduct) {
        _editingProduct.value = product
    }

    fun clearEditingProduct() {
        _editingProduct.value = null
    }

    fun updateSelectedProduct(transform: (VendorProduct) -> VendorProduct) {
        // When nothing is selected, let is skipped and the value stays null.
        _editingProduct.value = _editingProduct.value?.let(transform)
    }

    /**
     * Only stores the selection; nothing is reloaded.
     */
    fun selectCategory(categoryId: String) {
        _uiState.value = _uiState.value.copy(selectedCategory = categoryId)
    }

    fun showAddCategory(show: Boolean) {
        _uiState.value = _uiState.value.copy(showAddCategory = show)
    }

    fun showAddProduct(show: Boolean) {
        _uiState.value = _uiState.value.copy(showAddProduct = show)
    }

    /**
     * Products and categories reload in parallel; products go through LoadProductsWithRetryAction
     * with three attempts.
     */
    fun refresh() {
        // Both calls launch their own coroutines, so refresh returns at once.
        viewModelScope.launch { LoadProductsWithRetryAction(3, this@ProductsViewModel)() }
        loadCategories()
    }


    /**
     * Several operations set one message without clearing the other, so both can be present until
     * this runs.
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(
            errorMessage = null,
            successMessage = null
        )
    }

}

private const val TAG = "ProductsViewModel"
