package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.ErrorRed
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray

// UI Components

// Card for one user: avatar, name, phone, role and, if allowed, a delete button.
@Composable
private fun UserCard(info: UserInfo, canDelete: Boolean, dimens: AdaptiveDimens, onDelete: () -> Unit) {
    // The shadow comes from the modifier with the same rounded shape, and the card's own elevation
    // is zero, so only one shadow is drawn and it follows the corners.
    Card(
        modifier = Modifier.fillMaxWidth().shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
        shape = RoundedCornerShape(dimens.cardCorner), colors = CardDefaults.cardColors(containerColor = PureWhite), elevation = CardDefaults.cardElevation(0.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(dimens.spacingL), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // take(1) on an empty name gives an empty string, so the avatar shows a plain tinted
            // circle instead of throwing.
            Surface(modifier = Modifier.size(dimens.avatarS), shape = CircleShape, color = PrimaryBlue.copy(alpha = 0.1f)) { Box(contentAlignment = Alignment.Center) { Text(text = info.name.take(1), color = PrimaryBlue, fontSize = dimens.fontM, fontWeight = FontWeight.Bold) } }
            Spacer(modifier = Modifier.width(dimens.spacingM))
            // The weight makes the text column take all leftover width, which keeps the delete
            // button at the row's end.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // A long name is cut to one line with an ellipsis, so every card keeps the same
                // height.
                Text(text = info.name, color = TextBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Text(text = info.phone, color = TextGray, fontSize = dimens.fontS)
                Text(text = "دسترسی: ${info.roleDisplay}", color = PrimaryBlue, fontSize = dimens.fontS)
            }
            // When deletion isn't allowed, no button is added and no space is kept for it.
            if (canDelete) { IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "حذف کاربر", tint = ErrorRed, modifier = Modifier.size(dimens.iconS)) } }
        }
    }
}
