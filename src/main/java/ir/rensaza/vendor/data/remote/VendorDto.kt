/*
 * Holds one vendor's details as an immutable value: logo in up to four forms, rating, contact and
 * optional coordinates, delivery terms, open status and categories.
 */
package ir.rensaza.vendor.data.remote

/**
 * Only deliveryPrice has a default, so a constructor call that omits it gets 15000.
 */
data class VendorDto(
    val id: Int,
    val name: String,
    val logoEmoji: String,
    val logoUrl: String?,
    val logoBase64: String?,
    val logoImage: String?,
    val rating: Double,
    val reviewCount: Int,
    val address: String,
    val phone: String,
    val city: String,
    val province: String,
    val deliveryTime: String,
    val freeDelivery: Boolean,
    val discountPercent: Int,
    val isOpen: Boolean,
    val isNearby: Boolean,
    val distance: String,
    val latitude: Double?,
    val longitude: Double?,
    val categories: List<String>,
    val deliveryPrice: Long = 15000L,
)
