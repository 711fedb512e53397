/*
 * Holds one user's account fields, plus a display label derived from the stored role code.
 */
package ir.rensaza.vendor.ui.management

data class UserInfo(
    val id: Int = 0,
    val name: String,
    val phone: String,
    val role: String,
    val isActive: Boolean = true
) {
    /**
     * Recomputed on each access; any role code not listed falls back to the last label.
     */
    val roleDisplay: String get() = when (role) {
        "orders_only" -> "سفارش‌گیری (فقط سفارشات)"
        "orders_products" -> "سفارش و محصول"
        "full" -> "مدیر (دسترسی کامل)"
        else -> "نامشخص"
    }
}
