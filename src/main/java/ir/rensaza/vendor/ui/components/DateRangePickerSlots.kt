/*
 * Keeps the date range picker's arrow glyphs and its apply and cancel labels as RowScope lambdas,
 * so each fits a Material3 button's content slot. The fields are vars. Assigning a new lambda
 * changes the content for every picker that reads the field afterwards.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Shared slot contents for the date range picker. Each lambda is built once here and reused on
 * every call.
 */
internal object DateRangePickerSlots {
    /**
     * Same size, weight and colour as rightAngleLabel, so the two glyphs render as a matched pair.
     */
    internal var leftAngleLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "\u2039", 
            color = primaryBlue, 
            fontSize = 20.sp, 
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Differs from leftAngleLabel only in the glyph. Both use primaryBlue at 20.sp bold.
     */
    internal var rightAngleLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "\u203a", 
            color = primaryBlue, 
            fontSize = 20.sp, 
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * White text is readable only on a dark or coloured container.
     */
    internal var applyRangeLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "اعمال بازه زمانی", 
            color = pureWhite, 
            fontSize = 14.sp, 
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Gray at 13.sp, against applyRangeLabel's white at 14.sp, so cancel stays the quieter action.
     * It needs no coloured container behind it.
     */
    internal var cancelLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "انصراف", 
            color = textGray, 
            fontSize = 13.sp, 
            fontWeight = FontWeight.Bold
        )
    }
}
