/*
 * Wraps the dine-in comparison body in a white, shadowed card that fills the width of a lazy list
 * item.
 */
package ir.rensaza.vendor.ui.dashboard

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

class DineInReportSalesCard(
    private val dimen: AdaptiveDimens,
    private val stats: DashboardStats,
) {
    @Composable
    fun LazyItemScope.Content() {
        Card(
            modifier = Modifier.fillMaxWidth().shadow(dimen.elevationS, RoundedCornerShape(dimen.cardCorner)),
            shape = RoundedCornerShape(dimen.cardCorner),
            colors = CardDefaults.cardColors(containerColor = pureWhite)
        ) {
            // Card gives its content a ColumnScope receiver, which the ColumnScope extension
            // Content requires; with brings that member extension into scope.
            with(DineInReportCardContent(dimen, stats)) { Content() }
        }
    }
}
