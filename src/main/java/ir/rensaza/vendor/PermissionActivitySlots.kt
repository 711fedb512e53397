/*
 * Holds the fixed texts and button labels of the permission screen and its settings dialog as
 * composable lambdas in one object. The card and button-label fields get their lambdas from
 * private factory functions further down, which run once when the object first initializes. The
 * two dialog texts are written inline instead. The receiver type decides where each slot fits:
 * ColumnScope for the card, RowScope for button contents, and no receiver for dialog title and
 * text slots.
 */
package ir.rensaza.vendor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray

/**
 * Each lambda is built once when this object initializes, so callers reuse the same instance
 * instead of allocating a new one on every recomposition.
 */
object PermissionActivitySlots {
  /**
   * The ColumnScope receiver means this can only be passed as content of a Column; the RowScope
   * ones below need a Row.
   */
  internal val requiredPermissionsCard: @Composable ColumnScope.() -> Unit = requiredPermissionsCardContent()

  /**
   * Bold label. Material3 Button content takes a RowScope lambda, so this can be passed straight
   * in as a button's content.
   */
  internal val grantPermissionsLabel: @Composable RowScope.() -> Unit = grantPermissionsLabelContent()

  /**
   * Not bold, unlike grantPermissionsLabel. Every read returns the same lambda instance.
   */
  internal val openSettingsLabel: @Composable RowScope.() -> Unit = openSettingsLabelContent()

  /**
   * Plain-weight label that any Row-based button can take as its content.
   */
  internal val exitLabel: @Composable RowScope.() -> Unit = exitLabelContent()

  /**
   * The title is written as Unicode escapes joined with +, so changing it means editing the
   * escapes. It is bold TextBlack, which sets it apart from the gray 14.sp message below.
   */
  internal val settingsDialogTitle: @Composable () -> Unit = {
      Text(
          text =
              "\u2757 \u062F\u0633\u062A\u0631\u0633\u06CC" +
                  "\u200C\u0647\u0627 \u0644\u0627\u0632\u0645" +
                  " \u0647\u0633\u062A\u0646\u062F",
          color = TextBlack,
          fontWeight = FontWeight.Bold,
      )
  }

  /**
   * The newline escape inside the text starts a second line. TextGray at 14.sp keeps the message
   * smaller and lighter than the title.
   */
  internal val settingsDialogMessage: @Composable () -> Unit = {
      Text(
          text =
              "\u0628\u0631\u062E\u06CC \u062F\u0633\u062A\u0631\u0633" +
                  "\u06CC\u200C\u0647\u0627 \u0628\u0647 \u0635\u0648" +
                  "\u0631\u062A \u062F\u0627\u0626\u0645\u06CC \u0631\u062F" +
                  " \u0634\u062F\u0647\u200C\u0627\u0646\u062F." +
                  "\n\u0644\u0637\u0641\u0627\u064B \u0627\u0632 \u062A\u0646" +
                  "\u0638\u06CC\u0645\u0627\u062A \u0628\u0631\u0646\u0627\u0645\u0647" +
                  "\u060C \u062F\u0633\u062A\u0631\u0633\u06CC\u200C\u0647\u0627" +
                  " \u0631\u0627 \u0641\u0639\u0627\u0644 \u06A9\u0646\u06CC\u062F.",
          color = TextGray,
          fontSize = 14.sp,
      )
  }
}

/** Content of PermissionScreen's card: what the permissions are for. */
private fun requiredPermissionsCardContent(): @Composable ColumnScope.() -> Unit = {
    Text(
        text = "دسترسی‌های مورد نیاز",
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        color = TextBlack,
        fontWeight = FontWeight.Bold,
    )
    Text(
        text = "برای دریافت و اعلان سفارش‌های جدید، برنامه به اعلان‌ها، لرزش، اجرای سرویس در پس‌زمینه" +
            " و اجرا پس از روشن شدن گوشی نیاز دارد.",
        modifier = Modifier.padding(16.dp),
        color = TextGray,
        fontSize = 14.sp,
    )
}

/** Label of the button that asks for the permissions. */
private fun grantPermissionsLabelContent(): @Composable RowScope.() -> Unit = {
    Text(text = "اعطای دسترسی‌ها", fontWeight = FontWeight.Bold)
}

/** Label of the button that opens the app's settings page. */
private fun openSettingsLabelContent(): @Composable RowScope.() -> Unit = {
    Text(text = "رفتن به تنظیمات")
}

/** Label of an exit button (the settings dialog's negative button). */
private fun exitLabelContent(): @Composable RowScope.() -> Unit = {
    Text(text = "خروج")
}
