/*
 * Shows a fixed label in the extra-small font size from the given dimensions.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

@Composable
private fun OptionalLabel(
    dimen: AdaptiveDimens,
) {
    Text(
        text = "اختیاری",
        fontSize = dimen.fontXS
    )
}
