/*
 * Each alias is read once, when these properties are initialised, so it holds the value its
 * Theme.kt twin had then. Several aliases share one value: textGray, textLight, coolGray and
 * iconGray all take TextGray.
 */
package ir.rensaza.vendor.ui.theme

// Other names the screens use for the colours and the font family of Theme.kt (a file of their
// own: beside their PascalCase twins their getters would clash on the JVM).
val primaryBlue = PrimaryBlue
val primaryBlueDark = PrimaryBlueDark
val primaryDarkBlue = PrimaryBlueDark
val primaryBlueLight = PrimaryBlueLight
val pureWhite = PureWhite
val cardSurface = PureWhite
val textBlack = TextBlack
val textDark = TextBlack
val textGray = TextGray
val textLight = TextGray
val coolGray = TextGray
val iconGray = TextGray
val successGreen = SuccessGreen
val errorRed = ErrorRed
val warningOrange = WarningOrange
val infoBlue = InfoBlue
val cardBorder = CardBorder
val lightGray = CardBorder
val BorderLight = CardBorder
val IranSansFontFamily = IranYekan
