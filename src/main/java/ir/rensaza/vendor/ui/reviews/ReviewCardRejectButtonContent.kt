/*
 * Draws a delete icon, a gap and a bold label as row content, sized from AdaptiveDimens, and
 * leaves the colour to whatever surrounds it.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class ReviewCardRejectButtonContent(private val dimen: AdaptiveDimens) {

    @Composable
    operator fun RowScope.invoke() {

        // No tint is given, so the Material3 Icon uses the current LocalContentColor, which the
        // enclosing Button sets from its colors.
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS)
        )
        Spacer(Modifier.width(dimen.spacingS))
        // With no color argument, the Text also falls back to the enclosing content colour, which
        // keeps it matched to the icon.
        Text(
            text = "رد",
            fontSize = dimen.fontS,
            fontWeight = FontWeight.Bold
        )
    }

}
