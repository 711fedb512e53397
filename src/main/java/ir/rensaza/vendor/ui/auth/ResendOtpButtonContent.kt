/*
 * Draws the inside of the resend button: a refresh icon, a gap of spacingS and a bold label, all
 * in primaryBlue and sized from dimen. The RowScope receiver means Content can only be called from
 * inside a Row scope, such as a button's content lambda, which places the three pieces side by
 * side in that order.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

class ResendOtpButtonContent(
    private val dimen: AdaptiveDimens
) {
    @Composable
    fun RowScope.Content() {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier.size(dimen.iconS),
            tint = primaryBlue
        )
        Spacer(modifier = Modifier.width(dimen.spacingS))
        Text(
            text = "\u0627\u0631\u0633\u0627\u0644 \u0645\u062c\u062f\u062f \u06a9\u062f",
            color = primaryBlue,
            fontSize = dimen.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}
