/*
 * Category id and name, with emoji defaulting to empty and both flags to false.
 */
package ir.rensaza.vendor.ui.products

data class VendorCategory(
    val id: String,
    val name: String,
    val emoji: String = "",
    val isVendorCategory: Boolean = false,
    val isSelected: Boolean = false
)
