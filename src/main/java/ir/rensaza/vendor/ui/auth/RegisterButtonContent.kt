package ir.rensaza.vendor.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

/**
 * Label of the "register" text button.
 */
internal fun registerButtonContent(
    dimen: AdaptiveDimens
): @Composable RowScope.() -> Unit = {
    Text("ثبت\u200cنام کنید", fontSize = dimen.fontM,
        color = primaryBlue, fontWeight = FontWeight.Bold)
}
