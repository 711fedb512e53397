/*
 * Builds the inner content of an approve button: a white check icon, a small gap and a bold white
 * label, all sized from the AdaptiveDimens passed in.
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

class ApproveButtonContent(private val dimen: AdaptiveDimens) {
    /**
     * This is a RowScope extension, so a caller needs a RowScope receiver, as DetailDialogContent
     * gets with with(...) inside a Button content lambda, and the three children sit side by side
     * in that row.
     */
    @Composable
    fun RowScope.Content() {
        // A null contentDescription marks the icon as decorative, so accessibility services
        // announce only the label text.
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = Color.White
        )
        Spacer(modifier = Modifier.width(dimen.spacingS))
        Text(
            "تایید نظر",
            color = Color.White,
            fontSize = dimen.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}
