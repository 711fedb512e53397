/*
 * Pairs a product name and count with an emoji and an optional Base64 image.
 */
package ir.rensaza.vendor.data.remote

data class TopProductDto(
    val name: String,
    val count: Int,
    val emoji: String,
    val imageBase64: String? = null
)
