/*
 * Draws a white check icon, a small gap and a bold white label in a horizontal row, with every
 * size taken from the AdaptiveDimens passed to the constructor.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class ReviewCardApproveButtonContent(private val dimen: AdaptiveDimens) {

    @Composable
    operator fun RowScope.invoke() {

        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = Color.White
        )
        // The Spacer keeps a fixed gap of dimen.spacingS between the icon and the label.
        Spacer(Modifier.width(dimen.spacingS))
        Text(
            text = "تایید",
            color = Color.White,
            fontSize = dimen.fontS,
            fontWeight = FontWeight.Bold
        )
    }

}
