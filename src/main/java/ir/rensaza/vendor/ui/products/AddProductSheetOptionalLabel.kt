/*
 * Function object that draws one fixed text and can be passed wherever a composable lambda slot is
 * expected.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

/**
 * Text reads "optional" and uses the extra-small font, smaller than the field labels.
 */
internal class AddProductSheetOptionalLabel(private val dimen: AdaptiveDimens) : @Composable () -> Unit {
    /**
     * The annotation lets invoke match the composable function type that the class implements.
     */
    @Composable
    override fun invoke() {
        Text(
            text = "اختیاری",
            fontSize = dimen.fontXS
        )
    }
}
