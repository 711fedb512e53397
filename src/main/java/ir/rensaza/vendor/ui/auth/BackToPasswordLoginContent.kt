package ir.rensaza.vendor.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Content of the text button that returns to password login:
 * a back arrow followed by a centered label.
 */
internal fun backToPasswordLoginContent(
    dimen: AdaptiveDimens
): @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.ArrowBack, contentDescription = null,
        modifier = Modifier.size(dimen.iconS), tint = textGray)
    Spacer(Modifier.width(dimen.spacingS))
    Text("بازگشت به ورود با رمز عبور", fontSize = dimen.fontM, color = textGray,
        modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
}
