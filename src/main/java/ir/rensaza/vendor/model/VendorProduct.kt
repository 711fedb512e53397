/*
 * Immutable product record; oldPrice may be null and sizes defaults to an empty list.
 */
package ir.rensaza.vendor.model

data class VendorProduct(
    val id: String,
    val name: String,
    val description: String,
    val price: Long,
    val oldPrice: Long? = null,
    val categoryId: String,
    val emoji: String,
    val isActive: Boolean,
    val isMultiSize: Boolean = false,
    val sizes: List<ProductSize> = emptyList()
)
