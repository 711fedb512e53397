/*
 * Draws a white eye icon, a small gap and a bold white label as row content, with icon, spacing
 * and font sizes read from the injected AdaptiveDimens.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class ReviewCardDetailsButtonContent(private val dimen: AdaptiveDimens) {

    @Composable
    operator fun RowScope.invoke() {

        Icon(
            imageVector = Icons.Default.Visibility,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = Color.White
        )
        // The gap width comes from dimen.spacingS, so it scales with the same dimension set as the
        // icon and the font.
        Spacer(Modifier.width(dimen.spacingS))
        Text(
            text = "جزئیات",
            color = Color.White,
            fontSize = dimen.fontS,
            fontWeight = FontWeight.Bold
        )
    }

}
