package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

@Composable
private fun MenuRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    iconColor: Color,
    dimens: AdaptiveDimens,
    onClick: () -> Unit
) {
    // clickable is applied before padding, so the padded margin is part of the tap target as well;
    // swapping the two would shrink the touch area to the content alone.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(dimens.spacingL),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The badge background is the icon colour at 10% alpha, so each row's square is a faint
        // tint of its own icon.
        Surface(
            modifier = Modifier.size(dimens.avatarS),
            shape = RoundedCornerShape(dimens.cardCornerS),
            color = iconColor.copy(alpha = 0.1f)
        ) {
            Box(contentAlignment = Alignment.Center) {
                // A null content description marks this icon and the chevron as decorative;
                // accessibility services read the title and subtitle texts instead.
                Icon(icon, null, modifier = Modifier.size(dimens.iconM), tint = iconColor)
            }
        }
        Spacer(modifier = Modifier.width(dimens.spacingM))
        // weight(1f) gives the text all width left after the badge and chevron, pushing the
        // chevron to the row's far end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = title, color = textBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            Text(text = subtitle, color = textGray, fontSize = dimens.fontS)
        }
        Icon(
            Icons.Default.KeyboardArrowLeft,
            null,
            modifier = Modifier.size(dimens.iconM),
            tint = textGray
        )
    }
}
