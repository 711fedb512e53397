/*
 * Draws one fixed label with the default colour and weight. Its size comes only from dimen.fontXS.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Label for the optional quantity field, in the extra-small font.
 */
@Composable
@Suppress("FunctionNaming")
internal fun AddProductSheetQuantityLabel(dimen: AdaptiveDimens) {
    Text("تعداد (اختیاری)", fontSize = dimen.fontXS)
}
