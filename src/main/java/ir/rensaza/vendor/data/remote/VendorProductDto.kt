/*
 * Holds one vendor product as it travels over the network: prices, stock, display flags and
 * per-size entries, with sizes defaulting to an empty list.
 */
package ir.rensaza.vendor.data.remote

/**
 * The image can arrive as a plain field, a URL or Base64 text, and each of these may be null.
 */
data class VendorProductDto(
    val id: Int,
    val name: String,
    val description: String?,
    val image: String?,
    val imageUrl: String?,
    val imageBase64: String?,
    val basePrice: Long,
    val oldPrice: Long?,
    val badge: String?,
    val badgeColor: String?,
    val vendorId: Int,
    val vendorName: String?,
    val vendorEmoji: String?,
    val categoryId: Int,
    val categoryName: String?,
    val isActive: Boolean,
    val isPopular: Boolean,
    val isEconomic: Boolean,
    val freeDelivery: Boolean,
    val stockQuantity: Int,
    val isMultiSize: Boolean,
    val sizes: List<ProductSizeDto> = emptyList()
)
