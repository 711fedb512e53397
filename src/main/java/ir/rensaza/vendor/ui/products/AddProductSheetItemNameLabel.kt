/*
 * Shows one fixed label for the item-name field, in the extra-small font taken from dimen.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Label for the per-item name field.
 */
@Composable
@Suppress("FunctionNaming")
private fun AddProductSheetItemNameLabel(dimen: AdaptiveDimens) {
    Text("نام ایتم", fontSize = dimen.fontXS)
}
