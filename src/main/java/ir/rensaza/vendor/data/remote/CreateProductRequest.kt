package ir.rensaza.vendor.data.remote

/** Body sent when the vendor creates a new product. */
data class CreateProductRequest(
    val name: String,
    val description: String?,
    val image: String,
    val imageUrl: String? = null,
    val imageBase64: String? = null,
    val basePrice: Long,
    val oldPrice: Long? = null,
    val badge: String? = null,
    val badgeColor: String? = null,
    val vendorId: Int,
    val categoryId: Int,
    val isActive: Boolean = true,
    val isPopular: Boolean = false,
    val isEconomic: Boolean = false,
    val freeDelivery: Boolean = false,
    val stockQuantity: Int = 0,
    val isMultiSize: Boolean = false,
    val sizes: List<CreateSizeRequest> = emptyList(),
    /** IDs of extra products offered with this product. */
    val extraProductIds: List<Int>? = null,
)
