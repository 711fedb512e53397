/*
 * Immutable display model for one review, built by ReviewsViewModel from server data. @Immutable
 * lets Compose treat equal instances as unchanged and skip recomposing them.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.runtime.Immutable

@Immutable
data class VendorReview(
    val id: Int = 0,
    val userId: Int = 0,
    val userName: String = "کاربر",
    val userInitial: String = "ک",
    val rating: Float = 0f,
    val comment: String = "",
    val date: String = "",
    val avatarColor: Long = 0xFF667EEAL,
    val productName: String? = null,
    val productId: Int? = null,
    val vendorId: Int? = null,
    val vendorName: String? = null,
    val reply: String? = null,
    val isApproved: Boolean = false
)
