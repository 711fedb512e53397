/*
 * Renders the gray placeholder hint for the product search field, using the adaptive small font
 * size.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

@Composable
internal fun SearchPlaceholderText(
    dimen: AdaptiveDimens
) {
    Text(
        "جستجو در محصولات...",
        color = textGray,
        fontSize = dimen.fontS
    )
}
