/*
 * Draws one fixed hint line in the extra-small font from dimen. Nothing in this file enforces the
 * rule the hint describes.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Hint that leaving the quantity empty means no limit.
 */
@Composable
@Suppress("FunctionNaming")
internal fun AddProductSheetQuantityHint(dimen: AdaptiveDimens) {
    Text("خالی = بدون محدودیت", fontSize = dimen.fontXS)
}
