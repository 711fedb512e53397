/*
 * Declares the HTTP contract from which Retrofit builds the vendor app's client for catalog, auth,
 * orders, settings, couriers, staff, cart, addresses, payment, discounts and reviews. Every method
 * except exportOrders is a suspend call whose reply is converted into a BaseResponse wrapping its
 * payload type, and Retrofit throws an HttpException on a non-2xx status instead of returning. Ids
 * travel in the path or the query string, and request objects are serialized as the body.
 */
package ir.rensaza.vendor.data.remote

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit creates the implementation at runtime from these annotations. The paths are relative
 * and resolve against the Retrofit base URL, which Retrofit rejects unless it ends in a slash.
 */
interface VendorApiService {

    /**
     * The null default lets callers skip the filter, and Retrofit omits a null query value. So
     * getVendors() requests api/vendors, while getVendors("X") requests api/vendors?city=X.
     */
    @GET("api/vendors")
    suspend fun getVendors(@Query("city") city: String? = null): BaseResponse<List<VendorDto>>

    /**
     * Retrofit fills {id} from the Int and URL-encodes it. For example, id 7 gives api/vendors/7.
     */
    @GET("api/vendors/{id}")
    suspend fun getVendorById(@Path("id") id: Int): BaseResponse<VendorDto>

    @GET("api/categories")
    suspend fun getCategories(): BaseResponse<List<CategoryDto>>

    // ── Banners ───────────────────────────────────────────────────────────────────
    @GET("api/banners")
    suspend fun getBanners(): BaseResponse<List<BannerDto>>

    @POST("api/banners")
    suspend fun createBanner(@Body request: BannerDto): BaseResponse<BannerDto>

    /**
     * The Boolean payloads on delete, toggle and status calls are the flag inside the envelope. An
     * HTTP error never shows up as false here, because it throws before any body is converted.
     */
    @DELETE("api/banners/{id}")
    suspend fun deleteBanner(@Path("id") id: Int): BaseResponse<Boolean>

    // ── Products ─────────────────────────────────────────────────────────────────
    @GET("api/products")
    suspend fun getProducts(@Query("vendorId") vendorId: Int): BaseResponse<List<VendorProductDto>>

    /**
     * Create and updateProduct share CreateProductRequest. The update adds only the product id in
     * the path.
     */
    @POST("api/products")
    suspend fun createProduct(@Body request: CreateProductRequest): BaseResponse<VendorProductDto>

    @GET("api/products/{id}")
    suspend fun getProductById(@Path("id") id: Int): BaseResponse<VendorProductDto>

    @PUT("api/products/{id}")
    suspend fun updateProduct(@Path("id") id: Int, @Body request: CreateProductRequest): BaseResponse<VendorProductDto>

    @DELETE("api/products/{id}")
    suspend fun deleteProduct(@Path("id") id: Int): BaseResponse<Boolean>

    @PATCH("api/products/{id}/toggle")
    suspend fun toggleProduct(@Path("id") id: Int): BaseResponse<Boolean>

    @Multipart
    @POST("api/upload/product/{id}/image")
    suspend fun uploadProductImage(
        @Path("id") id: Int,
        @Part image: MultipartBody.Part
    ): BaseResponse<ImageUploadResponse>

    // ── Auth ─────────────────────────────────────────────────────────────────────
    @POST("api/vendor/send-otp")
    suspend fun sendOtp(@Body request: OtpRequest): BaseResponse<OtpResponse>

    /**
     * verifyOtp and login both return VendorLoginResponse, so either sign-in route yields the same
     * result type.
     */
    @POST("api/vendor/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): BaseResponse<VendorLoginResponse>

    @POST("api/vendor/login")
    suspend fun login(@Body request: VendorLoginRequest): BaseResponse<VendorLoginResponse>

    @POST("api/vendor/change-password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): BaseResponse<Boolean>

    // ── Orders ───────────────────────────────────────────────────────────────────
    @GET("api/orders/vendor/{vendorId}")
    suspend fun getOrders(@Path("vendorId") vendorId: Int): BaseResponse<List<VendorOrderDto>>

    /**
     * This call returns only a flag, while confirmOrder returns the updated VendorOrderDto. A
     * caller that needs the new order after a status change must fetch it again with
     * getOrderDetail.
     */
    @PATCH("api/orders/{id}/status")
    suspend fun updateOrderStatus(
        @Path("id") id: Int,
        @Body request: UpdateOrderStatusRequest
    ): BaseResponse<Boolean>

    @GET("api/orders/{id}")
    suspend fun getOrderDetail(@Path("id") id: Int): BaseResponse<VendorOrderDto>

    @PATCH("api/orders/{id}/confirm")
    suspend fun confirmOrder(
        @Path("id") id: Int,
        @Body request: ConfirmOrderRequest
    ): BaseResponse<VendorOrderDto>

    @PATCH("api/orders/{id}/assign-courier")
    suspend fun assignCourier(
        @Path("id") id: Int,
        @Body request: AssignCourierRequest
    ): BaseResponse<AssignCourierResponse>

    /**
     * The vendor id goes in the query here, so vendorId 12 gives api/vendor/stats?vendorId=12.
     * getOrders instead puts it in the path.
     */
    @GET("api/vendor/stats")
    suspend fun getStats(@Query("vendorId") vendorId: Int): BaseResponse<VendorStatsDto>

    // ── Vendor Settings ───────────────────────────────────────────────────────────
    @GET("api/vendor/settings")
    suspend fun getVendorSettings(): BaseResponse<VendorSettingsDto>

    /**
     * Unlike getStats and getOrders, the settings calls carry no vendor id in the path or query.
     * Which vendor they address is therefore not chosen by these parameters.
     */
    @PUT("api/vendor/settings")
    suspend fun updateVendorSettings(@Body request: UpdateVendorSettingsRequest): BaseResponse<VendorSettingsDto>

    /**
     * Returns the whole settings object after the switch. The caller can replace its copy from the
     * reply instead of inverting a local flag.
     */
    @PATCH("api/vendor/settings/toggle-open")
    suspend fun toggleVendorOpen(): BaseResponse<VendorSettingsDto>

    @GET("api/vendor/settings/working-hours")
    suspend fun getWorkingHours(): BaseResponse<List<WorkingHourDto>>

    // ── Couriers ──────────────────────────────────────────────────────────────────
    @GET("api/vendor/couriers")
    suspend fun getCouriers(): BaseResponse<List<CourierDto>>

    @POST("api/vendor/couriers")
    suspend fun createCourier(@Body request: CreateCourierRequest): BaseResponse<CourierDto>

    /**
     * Courier updates reuse CreateCourierRequest with the id in the path. updateVendorUser follows
     * the same pattern with CreateVendorUserRequest.
     */
    @PUT("api/vendor/couriers/{id}")
    suspend fun updateCourier(@Path("id") id: Int, @Body request: CreateCourierRequest): BaseResponse<CourierDto>

    @DELETE("api/vendor/couriers/{id}")
    suspend fun deleteCourier(@Path("id") id: Int): BaseResponse<Boolean>

    @PATCH("api/vendor/couriers/{id}/toggle")
    suspend fun toggleCourier(@Path("id") id: Int): BaseResponse<Boolean>

    // ── Vendor Categories ─────────────────────────────────────────────────────────
    @GET("api/vendor/categories")
    suspend fun getVendorOwnCategories(): BaseResponse<List<VendorCategoryDto>>

    /**
     * Takes a raw Map rather than a request class. The body's field names are whatever keys the
     * caller puts in, so a missing or misspelled key is not caught at compile time.
     */
    @POST("api/vendor/categories")
    suspend fun createVendorCategory(@Body request: Map<String, String>): BaseResponse<VendorCategoryDto>

    @DELETE("api/vendor/categories/{id}")
    suspend fun deleteVendorCategory(@Path("id") id: Int): BaseResponse<Boolean>

    // ── Vendor Users ──────────────────────────────────────────────────────────────
    @GET("api/vendor/users")
    suspend fun getVendorUsers(): BaseResponse<List<VendorUserDto>>

    @POST("api/vendor/users")
    suspend fun createVendorUser(@Body request: CreateVendorUserRequest): BaseResponse<VendorUserDto>

    @PUT("api/vendor/users/{id}")
    suspend fun updateVendorUser(@Path("id") id: Int, @Body request: CreateVendorUserRequest): BaseResponse<VendorUserDto>

    @DELETE("api/vendor/users/{id}")
    suspend fun deleteVendorUser(@Path("id") id: Int): BaseResponse<Boolean>

    @PATCH("api/vendor/users/{id}/toggle")
    suspend fun toggleVendorUser(@Path("id") id: Int): BaseResponse<Boolean>

    // ── Cart ──────────────────────────────────────────────────────────────────────
    @GET("api/cart")
    suspend fun getCart(): BaseResponse<CartResponse>

    @POST("api/cart/add")
    suspend fun addToCart(@Body request: AddToCartRequest): BaseResponse<CartResponse>

    /**
     * Add, update and applyDiscount return the full CartResponse, so the cart can be redrawn from
     * one reply. removeCartItem and clearCart return only a flag and need a getCart afterwards for
     * fresh contents.
     */
    @PUT("api/cart/update/{id}")
    suspend fun updateCartItem(@Path("id") id: Int, @Body request: UpdateCartRequest): BaseResponse<CartResponse>

    @DELETE("api/cart/remove/{id}")
    suspend fun removeCartItem(@Path("id") id: Int): BaseResponse<Boolean>

    @DELETE("api/cart/clear")
    suspend fun clearCart(): BaseResponse<Boolean>

    @POST("api/cart/apply-discount")
    suspend fun applyDiscount(@Body request: ApplyDiscountRequest): BaseResponse<CartResponse>

    // ── Addresses ─────────────────────────────────────────────────────────────────
    @GET("api/user/addresses")
    suspend fun getAddresses(): BaseResponse<List<AddressDto>>

    @POST("api/user/addresses")
    suspend fun addAddress(@Body request: AddAddressRequest): BaseResponse<AddressDto>

    @PUT("api/user/addresses/{id}")
    suspend fun updateAddress(@Path("id") id: Int, @Body request: UpdateAddressRequest): BaseResponse<AddressDto>

    @DELETE("api/user/addresses/{id}")
    suspend fun deleteAddress(@Path("id") id: Int): BaseResponse<Boolean>

    /**
     * Uses PUT with no body, so Retrofit sends an empty body. The address is chosen only by the id
     * in the path.
     */
    @PUT("api/user/addresses/{id}/default")
    suspend fun setDefaultAddress(@Path("id") id: Int): BaseResponse<Boolean>

    // ── Payment ───────────────────────────────────────────────────────────────────
    @POST("api/payment/request")
    suspend fun requestPayment(@Body request: PaymentRequestDto): BaseResponse<PaymentResponseDto>

    @POST("api/payment/verify")
    suspend fun verifyPayment(@Body request: VerifyPaymentRequest): BaseResponse<PaymentStatusDto>

    /**
     * Keyed by the order id, not by any id from PaymentResponseDto. For example, order 42 gives
     * api/payment/status/42.
     */
    @GET("api/payment/status/{orderId}")
    suspend fun getPaymentStatus(@Path("orderId") orderId: Int): BaseResponse<PaymentStatusDto>

    // ── Bank Account ──────────────────────────────────────────────────────────────
    @GET("api/vendor/bank-account")
    suspend fun getBankAccount(): BaseResponse<BankAccountDto>

    @PUT("api/vendor/bank-account")
    suspend fun updateBankAccount(@Body request: UpdateBankAccountRequest): BaseResponse<BankAccountDto>

    // ── Discounts ─────────────────────────────────────────────────────────────────
    @GET("api/discounts")
    suspend fun getDiscounts(): BaseResponse<List<DiscountDto>>

    /**
     * Create, update and delete use the api/admin/discounts prefix, while getDiscounts and
     * validateDiscount use api/discounts. Changing one prefix does not move the others.
     */
    @POST("api/admin/discounts")
    suspend fun createDiscount(@Body request: CreateDiscountRequest): BaseResponse<DiscountDto>

    @PUT("api/admin/discounts/{id}")
    suspend fun updateDiscount(@Path("id") id: Int, @Body request: UpdateDiscountRequest): BaseResponse<DiscountDto>

    @DELETE("api/admin/discounts/{id}")
    suspend fun deleteDiscount(@Path("id") id: Int): BaseResponse<Boolean>

    @POST("api/discounts/validate")
    suspend fun validateDiscount(@Body request: ValidateDiscountRequest): BaseResponse<DiscountValidationResponse>

    // ── Reviews ───────────────────────────────────────────────────────────────────
    @GET("api/reviews/vendor/{vendorId}")
    suspend fun getVendorReviews(@Path("vendorId") vendorId: Int): BaseResponse<List<ReviewDto>>

    /**
     * Differs from getVendorReviews only by the trailing /all segment, and both return a ReviewDto
     * list. Which set the caller gets depends only on the method it picks.
     */
    @GET("api/reviews/vendor/{vendorId}/all")
    suspend fun getAllVendorReviews(@Path("vendorId") vendorId: Int): BaseResponse<List<ReviewDto>>

    @PATCH("api/reviews/{id}/approve")
    suspend fun approveReview(@Path("id") id: Int): BaseResponse<Boolean>

    @PATCH("api/reviews/{id}/reject")
    suspend fun rejectReview(@Path("id") id: Int): BaseResponse<Boolean>

    @PATCH("api/reviews/{id}/reply")
    suspend fun replyToReview(@Path("id") id: Int, @Body request: ReplyRequest): BaseResponse<Boolean>

    @GET("api/vendor/orders/export")
    @Streaming
    suspend fun exportOrders(): Response<ResponseBody>

    @POST("api/reviews")
    suspend fun submitReview(@Body request: SubmitReviewRequest): BaseResponse<ReviewDto>

    // ── Free Delivery Threshold ───────────────────────────────────────────────────
    @GET("api/vendor/settings/free-delivery")
    suspend fun getFreeDeliveryThreshold(): BaseResponse<FreeDeliveryResponse>

    /**
     * The reply has the same FreeDeliveryResponse type as getFreeDeliveryThreshold, so the stored
     * value can be shown straight from this call without a second request.
     */
    @PUT("api/vendor/settings/free-delivery")
    suspend fun updateFreeDeliveryThreshold(@Body request: UpdateFreeDeliveryRequest): BaseResponse<FreeDeliveryResponse>
}
