/*
 * Draws one fixed currency label with the default colour and weight. Only its font size comes from
 * dimen.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Currency unit, toman, shown beside the price fields.
 */
@Composable
@Suppress("FunctionNaming")
private fun AddProductSheetTomanLabel(dimen: AdaptiveDimens) {
    Text("تومان", fontSize = dimen.fontXS)
}
