/*
 * Returns the row content for the OTP send button, switching on the shared loading flag between a
 * white spinner and a white send icon with its bold label.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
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

/**
 * Content of the "send OTP" button: a spinner while the request runs,
 * otherwise a send icon with its label.
 */
internal fun otpButtonContent(
    dimen: AdaptiveDimens,
    otpLoading: MutableState<Boolean>
): @Composable RowScope.() -> Unit = {
    if (otpLoading.value) {
        // Because the lambda reads otpLoading.value during composition, the row recomposes and
        // shows this larger spinner as soon as the flag turns true.
        CircularProgressIndicator(
            modifier = Modifier.size(dimen.iconL),
            color = Color.White,
            strokeWidth = 2.5.dp
        )
    } else {
        Icon(
            Icons.Default.Send,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconM),
            tint = Color.White
        )
        // The gap between icon and label exists only in the idle state, since the spinner stands
        // alone.
        Spacer(Modifier.width(dimen.spacingM))
        Text("ارسال کد تأیید", fontSize = dimen.fontL, fontWeight = FontWeight.Bold)
    }
}
