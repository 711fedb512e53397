/*
 * Shows a fixed caption in the adaptive medium font, one size larger than the other labels here.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class DiscountOptionalLabel(private val dimen: AdaptiveDimens) {
    @Composable
    operator fun invoke() { Text("اختیاری", fontSize = dimen.fontM) }
}
