/*
 * Draws the inside of the verify button from the shared loading flag. While isOtpLoading is true
 * it shows only a white spinner. Otherwise it shows a check icon, a gap and a bold label. The flag
 * is read from MutableState inside the composable, so Compose recomposes this content whenever
 * VerifyOtpClick or SendOtpClick changes it.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class VerifyButtonContent(
    private val dimen: AdaptiveDimens,
    private val isOtpLoading: MutableState<Boolean>,
) {
    @Composable
    fun RowScope.Content() {
        if (isOtpLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(dimen.iconL),
                color = Color.White,
                strokeWidth = 2.5.dp
            )
        } else {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(dimen.iconM),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(dimen.spacingM))
            // No color is passed, so the label takes the content color supplied by the enclosing
            // component, while the icon above is tinted white explicitly.
            Text(
                "\u062a\u0623\u06cc\u06cc\u062f \u06a9\u062f",
                fontSize = dimen.fontL,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
