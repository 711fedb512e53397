/*
 * Holds one banner's id, title, image and link, kept in SalesBoostUiState.banners.
 */
package ir.rensaza.vendor.ui.salesboost

data class BannerItem(
    val id          : Int,
    val title       : String,
    val image       : String,
    val link        : String
)
