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
internal object ComposableSingletonsDateRangePickerKt {
    /**
     * Same size, weight and colour as lambda_2, so the two glyphs render as a matched pair.
     */
    internal var lambda_1: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "\u2039", 
            color = primaryBlue, 
            fontSize = 20.sp, 
            fontWeight = FontWeight.Bold
        )
    }
    internal var lambda_2: @Composable (RowScope.() -> Unit) = {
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
    internal var lambda_3: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "اعمال بازه زمانی", 
            color = pureWhite, 
            fontSize = 14.sp, 
            fontWeight = FontWeight.Bold
        )
    }
    internal var lambda_4: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "انصراف", 
            color = textGray, 
            fontSize = 13.sp, 
            fontWeight = FontWeight.Bold
        )
    }
}
