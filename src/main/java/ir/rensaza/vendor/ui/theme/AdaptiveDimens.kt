package ir.rensaza.vendor.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Complete collection of device-adaptive dimensions
 */
data class AdaptiveDimens(
    // ═══════════════════════════════════════
    // Typography Sizes
    // ═══════════════════════════════════════
    val fontXS: TextUnit,
    val fontS: TextUnit,
    val fontM: TextUnit,
    val fontL: TextUnit,
    val fontXL: TextUnit,
    val fontXXL: TextUnit,
    val fontTitle: TextUnit,

    // ═══════════════════════════════════════
    // Spacing / Padding / Margins
    // ═══════════════════════════════════════
    val spacingXS: Dp,
    val spacingS: Dp,
    val spacingM: Dp,
    val spacingL: Dp,
    val spacingXL: Dp,
    val spacingXXL: Dp,

    // ═══════════════════════════════════════
    // Component Sizes
    // ═══════════════════════════════════════

    // Icons
    val iconXS: Dp,
    val iconS: Dp,
    val iconM: Dp,
    val iconL: Dp,
    val iconXL: Dp,

    // Images
    val imageS: Dp,
    val imageM: Dp,
    val imageL: Dp,
    val imageXL: Dp,
    val imageXXL: Dp,

    // Buttons
    val buttonHeightS: Dp,
    val buttonHeight: Dp,
    val buttonHeightL: Dp,

    // Input Fields
    val inputHeightS: Dp,
    val inputHeight: Dp,

    // Cards
    val cardCornerS: Dp,
    val cardCorner: Dp,
    val cardCornerL: Dp,

    // Switch
    val switchWidthS: Dp,
    val switchWidth: Dp,
    val switchHeightS: Dp,
    val switchHeight: Dp,

    // Chips
    val chipHeight: Dp,
    val chipPaddingH: Dp,
    val chipPaddingV: Dp,

    // Avatar
    val avatarS: Dp,
    val avatarM: Dp,
    val avatarL: Dp,

    // Bottom Navigation
    val bottomNavHeight: Dp,

    // Top Bar
    val topBarHeight: Dp,

    // Divider
    val dividerThickness: Dp,

    // Border
    val borderThickness: Dp,

    // Elevation
    val elevationS: Dp,
    val elevationM: Dp,
    val elevationL: Dp
) {
    // Other names the screens use for the members above.
    val fontXs: TextUnit get() = fontXS
    val fontSmall: TextUnit get() = fontS
    val bodyFont: TextUnit get() = fontM
    val spacingXXS: Dp get() = spacingXS / 2
    val elementSpacing: Dp get() = spacingS
    val spacingXXXL: Dp get() = spacingXXL + spacingS
    val iconHuge: Dp get() = imageM
    val inputH: Dp get() = inputHeight
    val buttonCorner: Dp get() = cardCornerS
    val cardCornerM: Dp get() = cardCorner
    val cornerRadiusMedium: Dp get() = cardCorner
    val borderThin: Dp get() = dividerThickness
    val borderThick: Dp get() = borderThickness * 2
    val avatarSizeM: Dp get() = avatarM
    // A fixed dp scaled like the members above (spacingS is 4dp scaled).
    fun size(value: Dp): Dp = value * (spacingS / 4.dp)
}
