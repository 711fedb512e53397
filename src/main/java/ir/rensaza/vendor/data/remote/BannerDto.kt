/*
 * Banner record in which only the title is required; id, sort order and the active flag default to
 * 0, 0 and true.
 */
package ir.rensaza.vendor.data.remote

data class BannerDto(
    val id: Int = 0,
    val title: String,
    val subtitle: String? = null,
    val image: String? = null,
    val imageUrl: String? = null,
    val imageBase64: String? = null,
    val link: String? = null,
    val isActive: Boolean = true,
    val sortOrder: Int = 0
)
