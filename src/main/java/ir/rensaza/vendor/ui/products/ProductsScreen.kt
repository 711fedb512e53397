package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.utils.ImageUtils
import java.text.NumberFormat
import java.util.Locale

/**
 * Every category starts unselected, and ids are the strings "1" to "17" in list order.
 */
val MAIN_CATEGORIES = listOf(
    VendorCategory("1", "پیتزا", isSelected = false),
    VendorCategory("2", "ساندویچ", isSelected = false),
    VendorCategory("3", "برگر", isSelected = false),
    VendorCategory("4", "سوخاری", isSelected = false),
    VendorCategory("5", "سالاد", isSelected = false),
    VendorCategory("6", "نوشیدنی", isSelected = false),
    VendorCategory("7", "دسر", isSelected = false),
    VendorCategory("8", "صبحانه", isSelected = false),
    VendorCategory("9", "آبمیوه", isSelected = false),
    VendorCategory("10", "ایرانی", isSelected = false),
    VendorCategory("11", "کافه", isSelected = false),
    VendorCategory("12", "بستنی", isSelected = false),
    VendorCategory("13", "سیب زمینی", isSelected = false),
    VendorCategory("14", "سس", isSelected = false),
    VendorCategory("15", "بشقاب داغ", isSelected = false),
    VendorCategory("16", "پاستا", isSelected = false),
    VendorCategory("17", "اقتصادی", isSelected = false)
)

fun formatPrice(price: Long): String {
    // Digits and grouping follow the fa-IR locale, so 1500000 comes out grouped in threes, not as
    // Latin "1,500,000".
    return NumberFormat.getNumberInstance(Locale("fa", "IR")).format(price)
}

@Composable
fun ProductImage(
    imageUrl: String?,
    imageBase64: String?,
    image: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop
) {
    val dimens = adaptiveDimens()
    // Elvis only skips null, so an empty image blocks fallback to imageBase64 and imageUrl.
    val finalImage = image ?: imageBase64 ?: imageUrl

    // An http imageUrl is checked first and wins even when image or imageBase64 is set.
    when {
        // Server URL
        !imageUrl.isNullOrEmpty() && imageUrl.startsWith("http") -> {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        }
        // Base64
        !finalImage.isNullOrEmpty() && finalImage.length > 50 -> {
            // Strings of 50 characters or fewer never reach here and show the placeholder. Keyed
            // on finalImage, decoding reruns only when the string changes.
            val bitmap = remember(finalImage) { ImageUtils.base64ToBitmap(finalImage) }
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = contentScale
                )
            } else {
                // A failed decode shows the same placeholder as the else branch.
                Box(modifier = modifier, contentAlignment = Alignment.Center) {
                    Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimens.iconM), tint = textGray)
                }
            }
        }
        // Placeholder
        else -> {
            Box(modifier = modifier, contentAlignment = Alignment.Center) {
                Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimens.iconM), tint = textGray)
            }
        }
    }
}
