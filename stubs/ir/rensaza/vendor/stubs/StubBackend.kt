// Stand-in for the app's backend (the server behind data/remote/VendorApiService), for local runs and tests.
// Plain JDK HttpServer + Gson on 127.0.0.1; all state in memory, loaded from stubs/seed.json.
package ir.rensaza.vendor.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import ir.rensaza.vendor.data.remote.AssignCourierRequest
import ir.rensaza.vendor.data.remote.AssignCourierResponse
import ir.rensaza.vendor.data.remote.BankAccountDto
import ir.rensaza.vendor.data.remote.BannerDto
import ir.rensaza.vendor.data.remote.CategoryDto
import ir.rensaza.vendor.data.remote.ChangePasswordRequest
import ir.rensaza.vendor.data.remote.ConfirmOrderRequest
import ir.rensaza.vendor.data.remote.CourierDto
import ir.rensaza.vendor.data.remote.CreateCourierRequest
import ir.rensaza.vendor.data.remote.CreateDiscountRequest
import ir.rensaza.vendor.data.remote.CreateProductRequest
import ir.rensaza.vendor.data.remote.CreateSizeRequest
import ir.rensaza.vendor.data.remote.CreateVendorUserRequest
import ir.rensaza.vendor.data.remote.DiscountDto
import ir.rensaza.vendor.data.remote.FreeDeliveryResponse
import ir.rensaza.vendor.data.remote.OtpRequest
import ir.rensaza.vendor.data.remote.OtpResponse
import ir.rensaza.vendor.data.remote.ProductSizeDto
import ir.rensaza.vendor.data.remote.ReplyRequest
import ir.rensaza.vendor.data.remote.ReviewDto
import ir.rensaza.vendor.data.remote.TopProductDto
import ir.rensaza.vendor.data.remote.UpdateBankAccountRequest
import ir.rensaza.vendor.data.remote.UpdateFreeDeliveryRequest
import ir.rensaza.vendor.data.remote.UpdateOrderStatusRequest
import ir.rensaza.vendor.data.remote.UpdateVendorSettingsRequest
import ir.rensaza.vendor.data.remote.VendorCategoryDto
import ir.rensaza.vendor.data.remote.VendorLoginRequest
import ir.rensaza.vendor.data.remote.VendorLoginResponse
import ir.rensaza.vendor.data.remote.VendorOrderDto
import ir.rensaza.vendor.data.remote.VendorProductDto
import ir.rensaza.vendor.data.remote.VendorSettingsDto
import ir.rensaza.vendor.data.remote.VendorStatsDto
import ir.rensaza.vendor.data.remote.VendorUserDto
import ir.rensaza.vendor.data.remote.VerifyOtpRequest
import ir.rensaza.vendor.data.remote.WorkingHourDto
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.random.Random

/** The store owner's account (login with role "full"). */
class StubVendor(val id: Int, var name: String, var emoji: String, var username: String, var phone: String, var password: String)

/** A user created under a vendor (role full / orders_only / orders_products). */
class StubUser(
    val id: Int, val vendorId: Int, var username: String, var fullName: String,
    var phone: String, var password: String, var role: String, var isActive: Boolean = true
)

/** A record whose DTO carries no vendorId (couriers, discounts, banners). */
class Owned<T>(val vendorId: Int, var dto: T)

/** A logged-in token: the vendor it acts for and the user (null = the owner). */
class Session(val vendorId: Int, val userId: Int?)

/** Everything the stand-in knows; tests may add records or read what the app sent. */
class StubState {
    val vendors = mutableListOf<StubVendor>()
    val users = mutableListOf<StubUser>()
    val categories = mutableListOf<CategoryDto>()
    val vendorCategories = mutableListOf<VendorCategoryDto>()
    val products = mutableListOf<VendorProductDto>()
    val orders = mutableListOf<VendorOrderDto>()
    val couriers = mutableListOf<Owned<CourierDto>>()
    val reviews = mutableListOf<ReviewDto>()
    val discounts = mutableListOf<Owned<DiscountDto>>()
    val banners = mutableListOf<Owned<BannerDto>>()
    val settings = mutableListOf<VendorSettingsDto>()
    val bankAccounts = mutableListOf<BankAccountDto>()
    /** phone (without its leading 0) → issued code and its expiry (epoch ms). */
    val otpCodes = mutableMapOf<String, Pair<String, Long>>()
    val tokens = mutableMapOf<String, Session>()
    /** orderId → the courier last assigned to it. */
    val assignments = mutableMapOf<Int, AssignCourierResponse>()
    private var lastId = 10_000

    /** A fresh id for a new record (above every seeded id). */
    fun nextId(): Int = ++lastId

    fun clear() {
        listOf(vendors, users, categories, vendorCategories, products, orders, couriers, reviews,
            discounts, banners, settings, bankAccounts).forEach { it.clear() }
        otpCodes.clear(); tokens.clear(); assignments.clear(); lastId = 10_000
    }
}

private class Reply(val code: Int, val body: String, val contentType: String = "application/json; charset=utf-8")
private class Envelope(val success: Boolean, val data: Any?, val message: String?)
private class Refusal(val reply: Reply) : Exception()

val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

/**
 * The stand-in server. Rules it computes by:
 * - Stats (GET api/vendor/stats): an order counts when its status is not "cancelled". "Today" is
 *   the createdAt date equal to today's date; todaySales / todayOrders are the sum of finalAmount /
 *   the count of today's counted orders, split by orderType into delivery and dine_in. The "month"
 *   is the last 30 days (today and the 29 before). rating = mean of the vendor's approved reviews,
 *   one decimal (0 without any). topProducts = the 5 product names with the most ordered quantity
 *   in counted orders (emoji = the product's short image text, else 🍽️).
 * - Orders: totalAmount = Σ price × quantity of the items, finalAmount = total − discount +
 *   deliveryPrice (computed when seeded); remainingSeconds is time left to estimatedDeliveryAt
 *   while the order is confirmed/preparing.
 * - Refusals are HTTP 200 with success=false and a Persian message; a missing or unknown Bearer
 *   token is HTTP 401. Phones compare without their leading 0.
 */
class StubBackend(private val seedFile: File = File("stubs/seed.json")) {
    val state = StubState()
    /** "METHOD path" of each request answered so far, for tests to wait on. */
    val answered: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null

    val port: Int get() = server?.address?.port ?: error("StubBackend not started")
    val url: String get() = "http://127.0.0.1:$port/"

    init { reset() }

    fun start(port: Int = 0): StubBackend {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.start()
        server = s
        return this
    }

    fun stop() { server?.stop(0); server = null }

    /** Reloads the seed file, dropping every change and every token. */
    fun reset() = synchronized(state) {
        state.clear()
        answered.clear()
        load(JsonParser.parseString(seedFile.readText(Charsets.UTF_8)).asJsonObject)
    }

    // ───────────────────────── seed ─────────────────────────

    private fun load(root: JsonObject) {
        fun arr(name: String) = root.getAsJsonArray(name)?.map { resolveDates(it.asJsonObject) } ?: emptyList()
        fun <T> dtos(name: String, cls: Class<T>) = arr(name).map { gson.fromJson(it, cls) }
        fun <T> owned(name: String, cls: Class<T>) = arr(name).map { Owned(it["vendorId"].asInt, gson.fromJson(it, cls)) }
        state.vendors += dtos("vendors", StubVendor::class.java)
        state.users += dtos("users", StubUser::class.java)
        state.categories += dtos("categories", CategoryDto::class.java)
        state.vendorCategories += dtos("vendorCategories", VendorCategoryDto::class.java)
        state.couriers += owned("couriers", CourierDto::class.java)
        state.discounts += owned("discounts", DiscountDto::class.java)
        state.banners += owned("banners", BannerDto::class.java)
        state.settings += dtos("settings", VendorSettingsDto::class.java)
        state.bankAccounts += dtos("bankAccounts", BankAccountDto::class.java)
        state.reviews += dtos("reviews", ReviewDto::class.java)
        state.products += dtos("products", VendorProductDto::class.java).map { p ->
            p.copy(vendorName = vendor(p.vendorId)?.name, vendorEmoji = vendor(p.vendorId)?.emoji,
                categoryName = categoryName(p.vendorId, p.categoryId), sizes = orEmpty(p.sizes))
        }
        state.orders += dtos("orders", VendorOrderDto::class.java).map { o ->
            val items = orEmpty(o.items)
            val total = items.sumOf { it.price * it.quantity }
            val est = if (o.estimatedDeliveryAt == null && o.confirmedAt != null && o.preparationTime != null)
                LocalDateTime.parse(o.confirmedAt, ISO).plusMinutes(o.preparationTime!!.toLong()).format(ISO)
            else o.estimatedDeliveryAt
            o.copy(items = items, totalAmount = total, finalAmount = total - o.discountAmount + o.deliveryPrice,
                vendorName = vendor(o.vendorId)?.name, vendorEmoji = vendor(o.vendorId)?.emoji, estimatedDeliveryAt = est)
        }
    }

    private fun <T> orEmpty(list: List<T>?): List<T> = list ?: emptyList()

    /**
     * Seed dates are relative so that "today" stays today: "today HH:mm" and "today-N HH:mm"
     * (N days ago; a time later than now is clamped to now), "now" and "now-Nm" (N minutes ago).
     * Anything else is kept as written.
     */
    private fun resolveDates(o: JsonObject): JsonObject {
        val now = LocalDateTime.now().withNano(0)
        for ((key, value) in o.entrySet().toList()) {
            val text = if (value.isJsonPrimitive && value.asJsonPrimitive.isString) value.asString else continue
            val day = Regex("""today(?:-(\d+))? (\d{1,2}):(\d{2})""").matchEntire(text)
            val min = Regex("""now(?:-(\d+)m)?""").matchEntire(text)
            val time = when {
                day != null -> {
                    val (n, h, m) = day.destructured
                    val t = LocalDate.now().minusDays(n.ifEmpty { "0" }.toLong()).atTime(h.toInt(), m.toInt())
                    if (t.isAfter(now)) now else t
                }
                min != null -> now.minusMinutes(min.groupValues[1].ifEmpty { "0" }.toLong())
                else -> continue
            }
            o.addProperty(key, time.format(ISO))
        }
        return o
    }

    // ───────────────────────── HTTP ─────────────────────────

    private fun handle(ex: HttpExchange) {
        val reply = try {
            synchronized(state) { route(ex) }
        } catch (r: Refusal) {
            r.reply
        } catch (e: Exception) {
            Reply(500, gson.toJson(Envelope(false, null, "خطای داخلی سرور: ${e.message}")))
        }
        val bytes = reply.body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", reply.contentType)
        ex.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
        answered += ex.requestMethod + " " + ex.requestURI.path.trim('/')
    }

    private fun ok(data: Any?, message: String? = null) = Reply(200, gson.toJson(Envelope(true, data, message)))
    private fun refuse(message: String): Nothing = throw Refusal(Reply(200, gson.toJson(Envelope(false, null, message))))
    private fun normPhone(p: String?) = p.orEmpty().trim().removePrefix("0")
    private fun vendor(id: Int) = state.vendors.firstOrNull { it.id == id }
    private fun nowIso() = LocalDateTime.now().withNano(0).format(ISO)

    private fun route(ex: HttpExchange): Reply {
        val segments = ex.requestURI.path.trim('/').split('/')
        val ids = segments.mapNotNull { it.toIntOrNull() }
        // The route key: method plus path with each number replaced by {}.
        val key = ex.requestMethod + " " + segments.joinToString("/") { if (it.toIntOrNull() != null) "{}" else it }
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        fun <T> req(cls: Class<T>): T = gson.fromJson(body.ifBlank { "{}" }, cls)

        when (key) {
            "POST api/vendor/login" -> return login(req(VendorLoginRequest::class.java))
            "POST api/vendor/send-otp" -> return sendOtp(req(OtpRequest::class.java))
            "POST api/vendor/verify-otp" -> return verifyOtp(req(VerifyOtpRequest::class.java))
        }
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val session = state.tokens[token]
            ?: return Reply(401, gson.toJson(Envelope(false, null, "توکن نامعتبر است؛ دوباره وارد شوید")))
        val v = session.vendorId
        val id = ids.firstOrNull() ?: 0
        return when (key) {
            "POST api/vendor/change-password" -> changePassword(session, req(ChangePasswordRequest::class.java))
            // Orders
            "GET api/orders/vendor/{}" -> ok(ordersOf(id).map(::orderOut))
            "PATCH api/orders/{}/confirm" -> confirmOrder(v, id, req(ConfirmOrderRequest::class.java))
            "PATCH api/orders/{}/status" -> updateStatus(v, id, req(UpdateOrderStatusRequest::class.java))
            "PATCH api/orders/{}/assign-courier" -> assignCourier(v, id, req(AssignCourierRequest::class.java))
            "GET api/vendor/orders/export" -> Reply(200, exportCsv(v), "text/csv; charset=utf-8")
            "GET api/vendor/stats" -> ok(stats(query["vendorId"]?.toIntOrNull() ?: v))
            // Settings
            "GET api/vendor/settings" -> ok(settingsOf(v))
            "PUT api/vendor/settings" -> updateSettings(v, req(UpdateVendorSettingsRequest::class.java))
            "PATCH api/vendor/settings/toggle-open" -> ok(putSettings(settingsOf(v).let { it.copy(isOpen = !it.isOpen) }))
            "GET api/vendor/settings/free-delivery" -> ok(freeDelivery(settingsOf(v)))
            "PUT api/vendor/settings/free-delivery" ->
                ok(freeDelivery(putSettings(settingsOf(v).copy(freeDeliveryThreshold = req(UpdateFreeDeliveryRequest::class.java).threshold))))
            "GET api/vendor/bank-account" -> ok(state.bankAccounts.firstOrNull { it.vendorId == v } ?: refuse("حساب بانکی ثبت نشده است"))
            "PUT api/vendor/bank-account" -> updateBank(v, req(UpdateBankAccountRequest::class.java))
            // Couriers
            "GET api/vendor/couriers" -> ok(state.couriers.filter { it.vendorId == v }.map { it.dto })
            "POST api/vendor/couriers" -> createCourier(v, req(CreateCourierRequest::class.java))
            "DELETE api/vendor/couriers/{}" -> ok(state.couriers.remove(courier(v, id)))
            "PATCH api/vendor/couriers/{}/toggle" -> courier(v, id).let { it.dto = it.dto.copy(isActive = !it.dto.isActive); ok(it.dto.isActive) }
            // Users
            "GET api/vendor/users" -> ok(state.users.filter { it.vendorId == v }.map(::userOut))
            "POST api/vendor/users" -> createUser(v, req(CreateVendorUserRequest::class.java))
            "DELETE api/vendor/users/{}" -> ok(state.users.remove(user(v, id)))
            "PATCH api/vendor/users/{}/toggle" -> user(v, id).let { it.isActive = !it.isActive; ok(it.isActive) }
            // Catalogue
            "GET api/categories" -> ok(state.categories.sortedBy { it.sortOrder })
            "GET api/vendor/categories" -> ok(state.vendorCategories.filter { it.vendorId == v })
            "POST api/vendor/categories" -> createCategory(v, JsonParser.parseString(body.ifBlank { "{}" }).asJsonObject)
            "DELETE api/vendor/categories/{}" ->
                ok(state.vendorCategories.remove(state.vendorCategories.firstOrNull { it.id == id && it.vendorId == v } ?: refuse("دسته‌بندی یافت نشد")))
            "GET api/products" -> (query["vendorId"]?.toIntOrNull() ?: v).let { vendorId ->
                if (vendor(vendorId) == null) refuse("فروشگاه یافت نشد")
                ok(state.products.filter { it.vendorId == vendorId })
            }
            "POST api/products" -> ok(saveProduct(v, state.nextId(), req(CreateProductRequest::class.java)).also { state.products += it })
            "PUT api/products/{}" -> product(v, id).let { old ->
                val p = saveProduct(v, id, req(CreateProductRequest::class.java))
                state.products[state.products.indexOf(old)] = p
                ok(p)
            }
            "DELETE api/products/{}" -> ok(state.products.remove(product(v, id)))
            "PATCH api/products/{}/toggle" -> product(v, id).let { old ->
                state.products[state.products.indexOf(old)] = old.copy(isActive = !old.isActive)
                ok(!old.isActive)
            }
            // Sales boost
            "GET api/discounts" -> ok(state.discounts.filter { it.vendorId == v }.map { it.dto })
            "POST api/admin/discounts" -> createDiscount(v, req(CreateDiscountRequest::class.java))
            "DELETE api/admin/discounts/{}" ->
                ok(state.discounts.remove(state.discounts.firstOrNull { it.vendorId == v && it.dto.id == id } ?: refuse("کد تخفیف یافت نشد")))
            "GET api/banners" -> ok(state.banners.filter { it.vendorId == v }.map { it.dto }.sortedBy { it.sortOrder })
            "POST api/banners" -> createBanner(v, req(BannerDto::class.java))
            "DELETE api/banners/{}" ->
                ok(state.banners.remove(state.banners.firstOrNull { it.vendorId == v && it.dto.id == id } ?: refuse("بنر یافت نشد")))
            // Reviews
            "GET api/reviews/vendor/{}/all" -> ok(state.reviews.filter { it.vendorId == id }.sortedByDescending { it.createdAt })
            "PATCH api/reviews/{}/approve" -> review(v, id).let { putReview(it.copy(isApproved = true)); ok(true) }
            "PATCH api/reviews/{}/reject" -> ok(state.reviews.remove(review(v, id)))
            "PATCH api/reviews/{}/reply" -> review(v, id).let {
                val text = req(ReplyRequest::class.java).reply.orEmpty().trim()
                if (text.isEmpty()) refuse("متن پاسخ نمی‌تواند خالی باشد")
                putReview(it.copy(reply = text, isApproved = true)); ok(true)
            }
            else -> Reply(404, gson.toJson(Envelope(false, null, "مسیر یافت نشد: $key")))
        }
    }

    // ───────────────────────── auth ─────────────────────────

    /** The account for a phone: the vendor owner, or a user of any vendor. */
    private fun account(phone: String): Any? = normPhone(phone).let { p ->
        state.vendors.firstOrNull { normPhone(it.phone) == p } ?: state.users.firstOrNull { normPhone(it.phone) == p }
    }

    private fun session(account: Any?): Reply {
        val token = "stub-" + UUID.randomUUID()
        val response = when (account) {
            is StubVendor -> {
                state.tokens[token] = Session(account.id, null)
                VendorLoginResponse(token, account.id, account.name, settingsOf(account.id).isOpen, "full", account.username, normPhone(account.phone))
            }
            is StubUser -> {
                if (!account.isActive) refuse("حساب کاربری شما غیرفعال است")
                val owner = vendor(account.vendorId) ?: refuse("فروشگاه یافت نشد")
                state.tokens[token] = Session(owner.id, account.id)
                VendorLoginResponse(token, owner.id, owner.name, settingsOf(owner.id).isOpen, account.role, account.username, normPhone(account.phone))
            }
            else -> refuse("شماره موبایل یا رمز عبور اشتباه است")
        }
        return ok(response, "ورود موفق")
    }

    private fun login(r: VendorLoginRequest): Reply {
        val account = account(r.phone.orEmpty())
        val password = (account as? StubVendor)?.password ?: (account as? StubUser)?.password
        if (password == null || password != r.password) refuse("شماره موبایل یا رمز عبور اشتباه است")
        return session(account)
    }

    private fun sendOtp(r: OtpRequest): Reply {
        val phone = normPhone(r.phone)
        if (account(phone) == null) refuse("این شماره موبایل ثبت نشده است")
        val code = Random.nextInt(100_000, 1_000_000).toString()
        state.otpCodes[phone] = code to System.currentTimeMillis() + 120_000
        return ok(OtpResponse("کد تأیید ارسال شد", 120, code))
    }

    private fun verifyOtp(r: VerifyOtpRequest): Reply {
        val phone = normPhone(r.phone)
        val issued = state.otpCodes[phone]
        if (issued == null || issued.first != r.code?.trim() || issued.second < System.currentTimeMillis()) refuse("کد تأیید نامعتبر است")
        state.otpCodes.remove(phone)
        return session(account(phone))
    }

    private fun changePassword(s: Session, r: ChangePasswordRequest): Reply {
        val owner = if (s.userId == null) vendor(s.vendorId) else null
        val user = s.userId?.let { uid -> state.users.firstOrNull { it.id == uid } }
        val current = owner?.password ?: user?.password ?: refuse("کاربر یافت نشد")
        if (current != r.oldPassword) refuse("رمز عبور فعلی اشتباه است")
        if (r.newPassword.isNullOrBlank()) refuse("رمز عبور جدید نامعتبر است")
        owner?.password = r.newPassword
        user?.password = r.newPassword
        return ok(true, "رمز عبور تغییر کرد")
    }

    // ───────────────────────── orders and stats ─────────────────────────

    private fun ordersOf(vendorId: Int) = state.orders.filter { it.vendorId == vendorId }.sortedByDescending { it.createdAt }

    private fun order(v: Int, id: Int) = state.orders.firstOrNull { it.id == id && it.vendorId == v } ?: refuse("سفارش یافت نشد")

    private fun putOrder(o: VendorOrderDto): VendorOrderDto {
        state.orders[state.orders.indexOfFirst { it.id == o.id }] = o
        return o
    }

    /** The order as sent: remainingSeconds counts down to estimatedDeliveryAt while it is being made. */
    private fun orderOut(o: VendorOrderDto): VendorOrderDto {
        val est = o.estimatedDeliveryAt ?: return o
        if (o.status != "confirmed" && o.status != "preparing") return o
        val left = Duration.between(LocalDateTime.now(), LocalDateTime.parse(est, ISO)).seconds
        return o.copy(remainingSeconds = maxOf(0L, left))
    }

    private fun confirmOrder(v: Int, id: Int, r: ConfirmOrderRequest): Reply {
        val o = order(v, id)
        if (o.status != "pending") refuse("این سفارش قبلاً تأیید شده است")
        if (r.preparationTime <= 0) refuse("زمان آماده‌سازی نامعتبر است")
        val now = LocalDateTime.now().withNano(0)
        val confirmed = o.copy(status = "confirmed", preparationTime = r.preparationTime, confirmedAt = now.format(ISO),
            estimatedDeliveryAt = now.plusMinutes(r.preparationTime.toLong()).format(ISO))
        return ok(orderOut(putOrder(confirmed)), "سفارش تأیید شد")
    }

    private val statuses = setOf("pending", "confirmed", "preparing", "delivering", "delivered", "cancelled")

    private fun updateStatus(v: Int, id: Int, r: UpdateOrderStatusRequest): Reply {
        val o = order(v, id)
        if (r.status !in statuses) refuse("وضعیت نامعتبر است")
        putOrder(o.copy(status = r.status, deliveredAt = if (r.status == "delivered") nowIso() else o.deliveredAt))
        return ok(true, "وضعیت سفارش به‌روزرسانی شد")
    }

    private fun assignCourier(v: Int, id: Int, r: AssignCourierRequest): Reply {
        val o = order(v, id)
        val (name, phone) = if (r.isExternal || r.courierId == null) {
            if (r.courierName.isNullOrBlank()) refuse("نام پیک الزامی است")
            r.courierName to r.courierPhone.orEmpty()
        } else {
            val c = courier(v, r.courierId!!).dto
            r.courierName.orEmpty().ifBlank { c.name } to r.courierPhone.orEmpty().ifEmpty { c.phone }
        }
        putOrder(o.copy(status = "delivering"))
        val response = AssignCourierResponse(o.id, name, phone, r.isExternal, false)
        state.assignments[o.id] = response
        return ok(response, "پیک به سفارش اختصاص یافت")
    }

    private fun exportCsv(v: Int): String {
        fun cell(x: Any?) = x?.toString().orEmpty().let { if (it.any { c -> c in ",\"\n" }) "\"" + it.replace("\"", "\"\"") + "\"" else it }
        val header = "id,createdAt,customerName,customerPhone,orderType,status,items,totalAmount,discountAmount,deliveryPrice,finalAmount"
        return (listOf(header) + ordersOf(v).map { o ->
            listOf(o.id, o.createdAt, o.customerName, o.customerPhone, o.orderType, o.status,
                o.items.joinToString(" + ") { "${it.productName}${it.size?.let { s -> " ($s)" }.orEmpty()} x${it.quantity}" },
                o.totalAmount, o.discountAmount, o.deliveryPrice, o.finalAmount).joinToString(",") { cell(it) }
        }).joinToString("\n", postfix = "\n")
    }

    private fun stats(vendorId: Int): VendorStatsDto {
        val today = LocalDate.now()
        val counted = state.orders.filter { it.vendorId == vendorId && it.status != "cancelled" && it.createdAt != null }
        fun day(o: VendorOrderDto) = LocalDateTime.parse(o.createdAt, ISO).toLocalDate()
        val todays = counted.filter { day(it) == today }
        val month = counted.filter { !day(it).isBefore(today.minusDays(29)) && !day(it).isAfter(today) }
        fun List<VendorOrderDto>.ofType(t: String) = filter { it.orderType == t }
        val approved = state.reviews.filter { it.vendorId == vendorId && it.isApproved }
        val rating = if (approved.isEmpty()) 0f else Math.round(approved.map { it.rating }.average() * 10) / 10f
        val top = counted.flatMap { it.items }.groupBy { it.productName }
            .map { (name, items) -> Triple(name, items.sumOf { it.quantity }, items.firstNotNullOfOrNull { it.productId }) }
            .sortedWith(compareByDescending<Triple<String, Int, Int?>> { it.second }.thenBy { it.first }).take(5)
            .map { (name, count, productId) ->
                val p = state.products.firstOrNull { it.id == productId }
                TopProductDto(name, count, p?.image?.takeIf { it.length in 1..10 } ?: "🍽️", p?.imageBase64)
            }
        return VendorStatsDto(
            todaySales = todays.sumOf { it.finalAmount }, todayOrders = todays.size,
            monthlyIncome = month.sumOf { it.finalAmount }, rating = rating, topProducts = top,
            todayDeliverySales = todays.ofType("delivery").sumOf { it.finalAmount }, todayDeliveryOrders = todays.ofType("delivery").size,
            monthlyDeliverySales = month.ofType("delivery").sumOf { it.finalAmount },
            todayDineInSales = todays.ofType("dine_in").sumOf { it.finalAmount }, todayDineInOrders = todays.ofType("dine_in").size,
            monthlyDineInSales = month.ofType("dine_in").sumOf { it.finalAmount },
        )
    }

    // ───────────────────────── settings ─────────────────────────

    private fun settingsOf(v: Int) = state.settings.firstOrNull { it.vendorId == v }
        ?: VendorSettingsDto(state.nextId(), v, null, null, true, 15000, 200000, emptyList()).also { state.settings += it }

    private fun putSettings(s: VendorSettingsDto): VendorSettingsDto {
        state.settings[state.settings.indexOfFirst { it.vendorId == s.vendorId }] = s
        return s
    }

    private fun freeDelivery(s: VendorSettingsDto) = FreeDeliveryResponse(s.freeDeliveryThreshold, s.freeDeliveryThreshold > 0)

    /** Partial update: absent (null) fields stay; working hours are replaced when sent. */
    private fun updateSettings(v: Int, r: UpdateVendorSettingsRequest): Reply {
        val s = settingsOf(v)
        val hours = r.workingHours?.mapIndexed { i, h -> WorkingHourDto(i + 1, v, h.dayOfWeek, h.openTime, h.closeTime, h.isActive) }
        return ok(putSettings(s.copy(
            logoBase64 = r.logoBase64 ?: s.logoBase64, isOpen = r.isOpen ?: s.isOpen,
            deliveryPrice = r.deliveryPrice ?: s.deliveryPrice,
            freeDeliveryThreshold = r.freeDeliveryThreshold ?: s.freeDeliveryThreshold,
            workingHours = hours ?: s.workingHours,
        )), "تنظیمات ذخیره شد")
    }

    private fun updateBank(v: Int, r: UpdateBankAccountRequest): Reply {
        val old = state.bankAccounts.firstOrNull { it.vendorId == v }
        val account = BankAccountDto(old?.id ?: state.nextId(), v, r.bankName, r.accountNumber, r.shebaNumber, r.accountHolder, true, true)
        if (old != null) state.bankAccounts.remove(old)
        state.bankAccounts += account
        return ok(account, "حساب بانکی ذخیره شد")
    }

    // ───────────────────────── couriers and users ─────────────────────────

    private fun courier(v: Int, id: Int) = state.couriers.firstOrNull { it.vendorId == v && it.dto.id == id } ?: refuse("پیک یافت نشد")

    private fun createCourier(v: Int, r: CreateCourierRequest): Reply {
        if (r.name.isNullOrBlank()) refuse("نام پیک الزامی است")
        val c = CourierDto(state.nextId(), r.name.trim(), r.phone.orEmpty().trim(), true, r.vehicleType ?: "موتور")
        state.couriers += Owned(v, c)
        return ok(c, "پیک اضافه شد")
    }

    private fun user(v: Int, id: Int) = state.users.firstOrNull { it.vendorId == v && it.id == id } ?: refuse("کاربر یافت نشد")

    private fun userOut(u: StubUser) = VendorUserDto(u.id, u.vendorId, u.username, u.fullName, normPhone(u.phone), u.role, u.isActive)

    private fun createUser(v: Int, r: CreateVendorUserRequest): Reply {
        if (listOf(r.fullName, r.phone, r.password, r.role).any { it.isNullOrBlank() }) refuse("همه فیلدها الزامی است")
        if (r.role !in setOf("full", "orders_only", "orders_products")) refuse("نقش نامعتبر است")
        if (account(r.phone) != null) refuse("این شماره موبایل قبلاً ثبت شده است")
        val u = StubUser(state.nextId(), v, normPhone(r.phone), r.fullName.trim(), normPhone(r.phone), r.password, r.role, true)
        state.users += u
        return ok(userOut(u), "کاربر اضافه شد")
    }

    // ───────────────────────── catalogue ─────────────────────────

    private fun categoryName(v: Int, categoryId: Int) = state.categories.firstOrNull { it.id == categoryId }?.name
        ?: state.vendorCategories.firstOrNull { it.id == categoryId && it.vendorId == v }?.name

    private fun createCategory(v: Int, body: JsonObject): Reply {
        val name = body["name"]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().trim()
        if (name.isEmpty()) refuse("نام دسته‌بندی الزامی است")
        if (state.vendorCategories.any { it.vendorId == v && it.name.equals(name, ignoreCase = true) } ||
            state.categories.any { it.name.equals(name, ignoreCase = true) }) refuse("❌ این دسته‌بندی قبلاً اضافه شده است")
        val c = VendorCategoryDto(state.nextId(), v, name, body["emoji"]?.asString ?: "📁", true)
        state.vendorCategories += c
        return ok(c, "دسته‌بندی اضافه شد")
    }

    private fun product(v: Int, id: Int) = state.products.firstOrNull { it.id == id && it.vendorId == v } ?: refuse("محصول یافت نشد")

    /** A product built from the request (create, or a full replace with its sizes); image fields are kept as sent. */
    private fun saveProduct(v: Int, id: Int, r: CreateProductRequest): VendorProductDto {
        if (r.name.isNullOrBlank()) refuse("نام محصول الزامی است")
        val sizes = orEmpty<CreateSizeRequest>(r.sizes).map { ProductSizeDto(state.nextId(), id, it.name, it.price, it.oldPrice, it.isActive) }
        val owner = vendor(v)
        return VendorProductDto(id, r.name, r.description, r.image, r.imageUrl, r.imageBase64, r.basePrice, r.oldPrice,
            r.badge, r.badgeColor, v, owner?.name, owner?.emoji, r.categoryId, categoryName(v, r.categoryId),
            r.isActive, r.isPopular, r.isEconomic, r.freeDelivery, r.stockQuantity, r.isMultiSize, sizes)
    }

    // ───────────────────────── sales boost and reviews ─────────────────────────

    private fun createDiscount(v: Int, r: CreateDiscountRequest): Reply {
        val code = r.code.orEmpty().trim()
        if (code.isEmpty()) refuse("کد تخفیف الزامی است")
        if (r.percent !in 1..100) refuse("درصد تخفیف باید بین ۱ تا ۱۰۰ باشد")
        if (state.discounts.any { it.vendorId == v && it.dto.code.equals(code, ignoreCase = true) }) refuse("این کد تخفیف قبلاً ثبت شده است")
        val d = DiscountDto(state.nextId(), code, r.percent, r.maxAmount, r.minOrderAmount, true, r.validUntil, r.usageLimit, 0, nowIso())
        state.discounts += Owned(v, d)
        return ok(d, "کد تخفیف اضافه شد")
    }

    private fun createBanner(v: Int, r: BannerDto): Reply {
        if (r.title.isNullOrBlank()) refuse("عنوان بنر الزامی است")
        val b = r.copy(id = state.nextId())
        state.banners += Owned(v, b)
        return ok(b, "بنر اضافه شد")
    }

    private fun review(v: Int, id: Int) = state.reviews.firstOrNull { it.id == id && it.vendorId == v } ?: refuse("نظر یافت نشد")

    private fun putReview(r: ReviewDto) { state.reviews[state.reviews.indexOfFirst { it.id == r.id }] = r }
}

/** Starts the stand-in on 127.0.0.1 (port args[0], default 8080; seed file args[1], default stubs/seed.json) and blocks. */
fun main(args: Array<String>) {
    val backend = StubBackend(File(args.getOrNull(1) ?: "stubs/seed.json")).start(args.getOrNull(0)?.toIntOrNull() ?: 8080)
    println("Stand-in backend listening on ${backend.url} (data: stubs/seed.json)")
    Thread.currentThread().join()
}
