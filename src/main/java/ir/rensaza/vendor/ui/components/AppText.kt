/*
 * Wraps Material3 Text so that all text is drawn in the IranYekan font, with app defaults: black,
 * 14sp, normal weight, no line limit, clipped overflow and start alignment. Callers override only
 * what differs.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import ir.rensaza.vendor.ui.theme.IranYekan
import ir.rensaza.vendor.ui.theme.TextBlack

@Composable
fun AppText(
    text: String,
    color: Color = TextBlack,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign = TextAlign.Start ,

    ) {
    // maxLines defaults to Int.MAX_VALUE, so the clip overflow only applies once a caller sets a
    // smaller limit.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = IranYekan,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}
