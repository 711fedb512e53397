/*
 * Product as held in UI state. Ids are strings, parsed to Int only when sent to the API, and
 * oldPrice may be null.
 */
package ir.rensaza.vendor.ui.products

data class VendorProduct(
    val id: String,
    val name: String,
    val description: String,
    val price: Long,
    val oldPrice: Long? = null,
    val categoryId: String,
    val image: String,
    val isActive: Boolean,
    val stockQuantity: Int = 0,
    val isMultiSize: Boolean = false,
    val sizes: List<ProductSize> = emptyList(),
    val selectedProducts: List<String> = emptyList()
)
