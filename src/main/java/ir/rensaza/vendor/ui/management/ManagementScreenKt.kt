package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsBike
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

@Composable
private fun CourierCard(
    info: CourierInfo,
    dimens: AdaptiveDimens,
    onToggle: () -> Unit
) {
    // The shadow comes from the modifier, drawn with the same corner shape as the card, and the
    // card's own elevation is 0 so only one shadow shows. Keep both shapes on dimens.cardCorner or
    // the shadow edge won't match the card.
    Card(
        modifier  = Modifier
            .fillMaxWidth()
            .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
        shape     = RoundedCornerShape(dimens.cardCorner),
        colors    = CardDefaults.cardColors(containerColor = pureWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacingL),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar
            Surface(
                modifier = Modifier.size(dimens.avatarS),
                shape    = CircleShape,
                color    = if (info.isActive) successGreen.copy(alpha = 0.1f) else Color(0xFFF5F5F5)
            ) {
                // The vehicleType substring checks run in order and the first match picks the
                // icon. A value containing both words gets the first icon, and one containing
                // neither gets Person.
                val courierIcon = when {
                    "موتور" in info.vehicleType -> Icons.Default.TwoWheeler
                    "خودرو" in info.vehicleType -> Icons.Default.DirectionsBike
                    else                        -> Icons.Default.Person
                }
                Icon(
                    imageVector        = courierIcon,
                    contentDescription = "پیک",
                    tint               = if (info.isActive) successGreen else Color(0xFFB0B7C3),
                    modifier           = Modifier
                        .fillMaxSize()
                        .padding(dimens.spacingS - 4.dp)
                )
            }

            Spacer(Modifier.width(dimens.spacingM))

            // Weight 1f gives the text column the width left after the avatar and switch, keeping
            // the switch at the row's end.
            Column(
                modifier            = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the name is capped to one ellipsized line, so long phone or type values can
                // wrap and make the card taller.
                Text(
                    text       = info.name,
                    color      = textBlack,
                    fontSize   = dimens.fontM,
                    fontWeight = FontWeight.Bold,
                    overflow   = TextOverflow.Ellipsis,
                    maxLines   = 1
                )
                Text(
                    text       = info.phone,
                    color      = textGray,
                    fontSize   = dimens.fontS
                )
                Text(
                    text       = "نوع: ${info.vehicleType}",
                    color      = primaryBlue,
                    fontSize   = dimens.fontS
                )
            }

            Switch(
                checked         = info.isActive,
                onCheckedChange = remember(onToggle) { { _: Boolean -> onToggle() } },
                colors          = SwitchDefaults.colors(
                    checkedThumbColor   = pureWhite,
                    checkedTrackColor   = successGreen,
                    uncheckedThumbColor = pureWhite,
                    uncheckedTrackColor = Color(0xFFDDDDDD)
                ),
                modifier = Modifier
                    .height(dimens.switchHeightS)
                    .width(dimens.switchWidthS)
            )
        }
    }
}
