/*
 * A vendor category with a string id, a display name and an emoji.
 */
package ir.rensaza.vendor.model

data class VendorCategory(
    val id: String,
    val name: String,
    val emoji: String
)
