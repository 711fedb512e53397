/*
 * One product entry with its count, display emoji and optional Base64 image.
 */
package ir.rensaza.vendor.ui.dashboard

data class TopProduct(val name: String, val count: Int, val emoji: String = "", val imageBase64: String? = null)
