/*
 * Sets up the app's single light Material 3 theme: a two-weight font family, a palette of shared
 * colors, a color scheme built from some of them, and a typography in which every style uses that
 * family. RensazaVendorTheme is the entry point, and content placed inside it reads these values
 * through MaterialTheme. Only the roles named in lightColorScheme override the library's baseline
 * light values.
 */
package ir.rensaza.vendor.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ir.rensaza.vendor.R

/**
 * Only regular and bold faces are loaded from font resources, and the styles below ask for no
 * other weight.
 */
val IranYekan = FontFamily(
    Font(R.font.iranyekan_regular, FontWeight.Normal),
    Font(R.font.iranyekan_bold, FontWeight.Bold)
)

/**
 * PrimaryBlue and PrimaryBlueLight feed the scheme's primary and primaryContainer, while
 * PrimaryBlueDark is not part of the scheme.
 */
val PrimaryBlue = Color(0xFF1565C0)
val PrimaryBlueDark = Color(0xFF0D47A1)
val PrimaryBlueLight = Color(0xFFE3F2FD)

val PureWhite = Color(0xFFFFFFFF)
val TextBlack = Color(0xFF000000)
/**
 * TextBlack and TextGray set the typography colors, with gray on the smaller body and label
 * styles.
 */
val TextGray = Color(0xFF757575)

/**
 * Of these status colors, only ErrorRed enters the color scheme, as error.
 */
val SuccessGreen = Color(0xFF4CAF50)
val ErrorRed = Color(0xFFE53935)
val WarningOrange = Color(0xFFFF9800)
val InfoBlue = Color(0xFF2196F3)

/**
 * CardBorder becomes the scheme's outline; BgWhite stays outside it, since background is plain
 * white.
 */
val CardBorder = Color(0xFFE0E0E0)
val BgWhite = Color(0xFFF5F7FA)

/**
 * A transparent surfaceTint keeps elevated Material 3 surfaces white instead of tinting them with
 * the primary color.
 */
private val LightColorScheme = lightColorScheme(
    primary = PrimaryBlue,
    onPrimary = PureWhite,
    primaryContainer = PrimaryBlueLight,
    secondary = PrimaryBlue,
    background = Color(0xFFFFFFFF),
    surface = Color(0xFFFFFFFF),
    onBackground = Color(0xFF000000),
    onSurface = Color(0xFF000000),
    surfaceTint = Color.Transparent,
    error = ErrorRed,
    outline = CardBorder
)

@Composable
fun RensazaVendorTheme(content: @Composable () -> Unit) {
    // Typography is built inline here rather than taken from the package-level Typography value,
    // and all three title styles are bold with fixed sizes.
    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = Typography(
            displayLarge = TextStyle(fontFamily = IranYekan, color = TextBlack),
            displayMedium = TextStyle(fontFamily = IranYekan, color = TextBlack),
            displaySmall = TextStyle(fontFamily = IranYekan, color = TextBlack),
            headlineLarge = TextStyle(fontFamily = IranYekan, color = TextBlack),
            headlineMedium = TextStyle(fontFamily = IranYekan, color = TextBlack),
            headlineSmall = TextStyle(fontFamily = IranYekan, color = TextBlack),
            titleLarge = TextStyle(fontFamily = IranYekan, fontWeight = FontWeight.Bold, fontSize = 22.sp, color = TextBlack),
            titleMedium = TextStyle(fontFamily = IranYekan, fontWeight = FontWeight.Bold, fontSize = 18.sp, color = TextBlack),
            titleSmall = TextStyle(fontFamily = IranYekan, fontWeight = FontWeight.Bold, fontSize = 16.sp, color = TextBlack),
            bodyLarge = TextStyle(fontFamily = IranYekan, fontSize = 16.sp, color = TextBlack),
            bodyMedium = TextStyle(fontFamily = IranYekan, fontSize = 14.sp, color = TextBlack),
            bodySmall = TextStyle(fontFamily = IranYekan, fontSize = 12.sp, color = TextGray),
            labelLarge = TextStyle(fontFamily = IranYekan, fontSize = 14.sp, color = TextBlack),
            labelMedium = TextStyle(fontFamily = IranYekan, fontSize = 12.sp, color = TextGray),
            labelSmall = TextStyle(fontFamily = IranYekan, fontSize = 10.sp, color = TextGray),
        ),
        content = content
    )
}
