package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textGray

/* ===== StatCard ===== */
@Composable
private fun StatCard(
    title: String, value: String, subtitle: String,
    icon: ImageVector, color: Color, dimens: AdaptiveDimens, modifier: Modifier = Modifier
) {
    // The shadow is clipped to the same rounded shape as the card, so changing one corner radius
    // without the other leaves square shadow corners. The shadow is appended after the caller's
    // modifier.
    Card(
        modifier = modifier.shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = pureWhite)
    ) {
        Row(Modifier.fillMaxWidth().padding(dimens.spacingL), verticalAlignment = Alignment.CenterVertically) {
            // The circle uses the accent colour at 10% opacity, so the full-strength icon inside
            // stays readable.
            Surface(Modifier.size(dimens.avatarM), shape = CircleShape, color = color.copy(alpha = 0.1f)) {
                StatCardIcon(dimens, icon, color)
            }
            Spacer(Modifier.width(dimens.spacingM))
            Column {
                // The value leads in the accent colour and largest bold size, while title and
                // subtitle step down in gray.
                Text(value, color = color, fontSize = dimens.fontL, fontWeight = FontWeight.ExtraBold)
                Text(title, color = textGray, fontSize = dimens.fontS)
                Text(subtitle, color = textGray, fontSize = dimens.fontXS)
            }
        }
    }
}
