/*
 * Wraps the top products card as lazy list item content, passing through only the stats' top
 * products list and the shared dimensions.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class OverviewTopProductsItem(
    private val stats: DashboardStats,
    private val dimens: AdaptiveDimens,
): @Composable (LazyItemScope) -> Unit{
    @Composable
    override fun invoke(p1: LazyItemScope) {
        TopProductsCard(stats.topProducts, dimens)
    }
}
