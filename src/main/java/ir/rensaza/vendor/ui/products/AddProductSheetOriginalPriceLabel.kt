/*
 * Draws one fixed label whose only styling is the extra-small font size from dimen.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Label for the original price field.
 */
@Composable
@Suppress("FunctionNaming")
private fun AddProductSheetOriginalPriceLabel(dimen: AdaptiveDimens) {
    Text("قیمت اصلی", fontSize = dimen.fontXS)
}
