/*
 * Builds an AdaptiveDimens set of text sizes and spacings, each a base number multiplied by one
 * factor taken from the current screen width.
 */
package ir.rensaza.vendor.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.ranges.coerceIn

// Responsive scale: base = device 360dp width, clamped 0.85-1.35
@Composable
fun adaptiveDimens(): AdaptiveDimens {
    val config = LocalConfiguration.current
    // A 412dp-wide screen gives 412/360 ≈ 1.144, while a 300dp screen gives 0.833, which is raised
    // to 0.85.
    val scale = (config.screenWidthDp / 360f).coerceIn(0.85f, 1.35f)
    fun s(v: Int) = (v * scale).dp
    fun sp(v: Int) = (v * scale).sp
    // Arguments are positional, so their order must match the AdaptiveDimens constructor; the two
    // fractional values bypass the Int-only helpers.
    return AdaptiveDimens(
        sp(8), sp(10), sp(12), sp(14), sp(16), sp(20), sp(22),
        s(2), s(4), s(6), s(10), s(14), s(20), s(12), s(14),
        s(18), s(22), s(28), s(32), s(48), s(64), s(80), s(120),
        s(32), s(40), s(48), s(44), s(52),
        s(8), s(12), s(16), s(28), s(34),
        s(16), s(20), s(28), s(10), s(5),
        s(32), s(40), s(56), s(58), s(52),
        (0.8f * scale).dp, (1f * scale).dp, s(2), s(4), s(8),
    )
}
