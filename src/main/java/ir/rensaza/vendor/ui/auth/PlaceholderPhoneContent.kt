package ir.rensaza.vendor.ui.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Placeholder of the phone number field: a sample number in faded gray.
 */
internal fun placeholderPhoneContent(
    dimen: AdaptiveDimens
): @Composable () -> Unit = {
    Text(
        text = "۰۹۱۲۳۴۵۶۷۸۹",
        fontSize = dimen.fontM,
        color = textGray.copy(alpha = 0.5f)
    )
}
