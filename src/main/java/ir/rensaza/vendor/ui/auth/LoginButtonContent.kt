/*
 * Supplies the row content of a login button as a composable function object. While the shared
 * loading flag is true it draws only a white spinner. Otherwise it draws a white login icon, a
 * spacer and a bold label. Sizes come from the given AdaptiveDimens, so the same content scales
 * with them.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Login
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

internal class LoginButtonContent(
    private val dimen: AdaptiveDimens,
    private val isLoadingState: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading the state's value during composition subscribes this content to it, so flipping
        // the flag elsewhere swaps spinner and label without any other call.
        if (isLoadingState.value) {
            // The spinner is sized by iconL rather than the icon's iconM, and drawn white to match
            // the icon tint.
            CircularProgressIndicator(
                modifier = Modifier.size(dimen.iconL),
                color = Color.White,
                strokeWidth = 2.5.dp
            )
        } else {
            // A null content description marks the icon as decorative for accessibility, leaving
            // the text to name the button.
            Icon(
                Icons.Default.Login,
                null,
                Modifier.size(dimen.iconM),
                tint = Color.White
            )
            Spacer(Modifier.width(dimen.spacingM))
            Text(
                text = "ورود به پنل",
                fontSize = dimen.fontL,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
