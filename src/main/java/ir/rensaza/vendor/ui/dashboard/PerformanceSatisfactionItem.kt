/*
 * Wraps the satisfaction section of the performance tab in the same white, rounded, shadowed card
 * as the overall item, for use as a lazy list item. invoke builds the card. The private
 * PerformanceTabCardContent then hands the card's ColumnScope on to
 * PerformanceSatisfactionContent.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite

/**
 * A Card containing the `PerformanceTabCardContent`.
 */
internal class PerformanceSatisfactionItem(
    private val dimen: AdaptiveDimens,
    private val perf: PerformanceData,
) {
    /**
     * The LazyItemScope receiver means this can only be invoked inside a lazy list item.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The shadow and the card shape share dimen.cardCorner, so the shadow follows the rounded
        // edge. Changing only one leaves square shadow corners showing.
        Card(
            modifier = Modifier.fillMaxWidth()
                .shadow(dimen.elevationS, RoundedCornerShape(dimen.cardCorner)),
            shape = RoundedCornerShape(dimen.cardCorner),
            colors = CardDefaults.cardColors(containerColor = pureWhite)
        ) { PerformanceTabCardContent(dimen, perf) }
    }
}

/**
 * Calls PerformanceSatisfactionContent(dimen, perf) and invokes the result with this, the Card's
 * ColumnScope. That call is made again on every recomposition.
 */
@Composable
private fun ColumnScope.PerformanceTabCardContent(dimen: AdaptiveDimens, perf: PerformanceData) =
    PerformanceSatisfactionContent(dimen, perf)(this)
