/*
 * Draws a full-width row of two StatCard tiles for today's figures: the sales total, passed
 * through formatPrice, and the order count. Each card has its own icon and colour, and both share
 * the row's spacing and equal width.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.successGreen

class OverviewStatCards(
    private val dimen: AdaptiveDimens,
    private val stats: DashboardStats,
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimen.spacingM),
            verticalAlignment = Alignment.Top
        ) {
            // Each card has weight 1f, so the width left after the spacedBy gap is split evenly; a
            // 360dp row with an 8dp spacingM gives each card 176dp.
            StatCard(
                title = "فروش امروز",
                value = formatPrice(stats.todaySales),
                subtitle = "تومان",
                icon = Icons.Default.TrendingUp,
                color = successGreen,
                dimens =  dimen,
                modifier = Modifier.weight(1f)
            )

            StatCard(
                title = "سفارش امروز",
                value = "${stats.todayOrders}",
                subtitle = "سفارش",
                icon = Icons.Default.ShoppingCart,
                color = primaryBlue,
                dimens =  dimen,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
