/*
 * Describes one category: its name, emoji, whether it shows on home, and its sort order.
 */
package ir.rensaza.vendor.data.remote

data class CategoryDto(val id: Int, val name: String, val emoji: String, val showOnHome: Boolean, val sortOrder: Int)
