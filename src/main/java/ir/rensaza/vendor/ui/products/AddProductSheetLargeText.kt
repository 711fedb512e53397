/*
 * Draws one fixed text with the default colour and weight. Only its size comes from dimen.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Uses fontS, unlike the neighbouring labels, which use fontXS.
 */
@Composable
@Suppress("FunctionNaming")
private fun AddProductSheetLargeText(dimen: AdaptiveDimens) {
    Text("بزرگ", fontSize = dimen.fontS)
}
