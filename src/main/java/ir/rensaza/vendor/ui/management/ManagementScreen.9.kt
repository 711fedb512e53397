package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// State readers used by the settings section.

private fun settingsSectionLambda37(state: MutableState<String>): String = state.value

/**
 * Reading the value while composing makes the calling composable recompose when the state changes.
 */
internal fun settingsSectionLambda40(state: MutableState<String>): String = state.value

internal fun settingsSectionLambda43(state: MutableState<String>): String = state.value

internal fun settingsSectionLambda46(state: MutableState<String>): String = state.value

/**
 * SettingsCard — white card wrapper with shadow.
 */
@Composable
internal fun SettingsCard(
    title: String,
    subtitle: String? = null,
    dimen: AdaptiveDimens,
    content: @Composable ColumnScope.() -> Unit
) {
    // The shadow takes the same corner shape as the card, so its outline follows the rounded
    // corners rather than a square box.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(dimen.elevationS, RoundedCornerShape(dimen.cardCorner)),
        shape = RoundedCornerShape(dimen.cardCorner),
        colors = CardDefaults.cardColors(containerColor = pureWhite)
    ) {
        Column(modifier = Modifier.padding(dimen.spacingL)) {
            Text(
                title,
                color = textBlack,
                fontSize = dimen.fontL,
                fontWeight = FontWeight.Bold
            )
            // A null subtitle adds no line and reserves no height, so the spacer follows the title
            // directly.
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = textGray,
                    fontSize = dimen.fontS
                )
            }
            Spacer(Modifier.height(dimen.spacingM))
            // Content runs in the Column's scope, so callers' children stack under the header with
            // the same inner padding.
            content()
        }
    }
}

@Composable
internal fun DefaultLogoPlaceholder(dimen: AdaptiveDimens) {
    Surface(
        modifier = Modifier.size(dimen.imageXL),
        shape = RoundedCornerShape(dimen.cardCornerS),
        color = Color(0xFFF5F5F5)
    ) {
        Box(contentAlignment = Alignment.Center) {
            // A null description marks the icon as decorative, so accessibility services skip it.
            Icon(
                imageVector = Icons.Default.Storefront,
                contentDescription = null,
                modifier = Modifier.size(dimen.iconXL),
                tint = textGray
            )
        }
    }
}
