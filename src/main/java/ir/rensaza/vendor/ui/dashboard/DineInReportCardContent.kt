/*
 * Lays out the body of today's delivery-versus-dine-in comparison: a bold heading, then two
 * ComparisonRow entries, the first fed the delivery sales and order counts from DashboardStats and
 * the second the dine-in counts, each with its own icon and colour. Content is an extension on
 * ColumnScope, so it can only be called from inside a column-shaped parent such as a Card body.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack

class DineInReportCardContent(
    private val dimen: AdaptiveDimens,
    private val stats: DashboardStats
) {
    @Composable
    fun ColumnScope.Content() {
        // The inner Column pads every side by spacingL, so the heading and rows sit inset from the
        // parent's edges.
        Column(
            modifier = Modifier.padding(dimen.spacingL),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("مقایسه امروز", color = textBlack, fontSize = dimen.fontL, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(dimen.spacingL))

            ComparisonRow(
                icon = Icons.Default.LocalShipping,
                title = "ارسال با پیک",
                sales = stats.todayDeliverySales,
                orders = stats.todayDeliveryOrders,
                color = primaryBlue,
                dimens = dimen
            )
            // The spacingM gap between the two rows is kept separate from the spacingL gap under
            // the heading.
            Spacer(Modifier.height(dimen.spacingM))
            ComparisonRow(
                icon = Icons.Default.Restaurant,
                title = "مراجعه حضوری",
                sales = stats.todayDineInSales,
                orders = stats.todayDineInOrders,
                color = successGreen,
                dimens = dimen
            )
        }
    }
}
