/*
 * Renders a deposit report as column content: a bold heading, the settleable total in large green
 * text, a divider, a history heading, and then either an empty-state message or one TransactionRow
 * per transaction. The class is a composable function object over ColumnScope, so any
 * Column-scoped content lambda can invoke it. DepositReportItem invokes it inside a Card. All
 * values are fixed by the constructor, so showing new data means building a new instance.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Holds the dimensions, the total and the transaction list that a single composition renders;
 * nothing here is remembered or mutable.
 */
class DepositReportContent(
    private val dimen: AdaptiveDimens,
    private val totalDeposit: Long,
    private val transactions: List<TransactionItem>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.padding(dimen.spacingL),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "موجودی قابل تسویه",
                color = textBlack,
                fontSize = dimen.fontL,
                fontWeight = FontWeight.Bold,
            )

            Spacer(Modifier.height(dimen.spacingS))

            // The total is passed through formatPrice and then followed by the currency suffix, so
            // formatting rules live in one shared helper.
            Text(
                text = "${formatPrice(totalDeposit)} تومان",
                color = successGreen,
                fontSize = dimen.fontXXL,
                fontWeight = FontWeight.ExtraBold,
            )

            Spacer(Modifier.height(dimen.spacingM))
            Divider(color = cardBorder)
            Spacer(Modifier.height(dimen.spacingM))

            Text(
                text = "تاریخچه تراکنش‌ها",
                color = textBlack,
                fontSize = dimen.fontM,
                fontWeight = FontWeight.Bold,
            )

            Spacer(Modifier.height(dimen.spacingM))

            // With an empty list, a centered placeholder in a full-width padded Box replaces the
            // rows, so the card keeps visible height.
            if (transactions.isEmpty()) {
                Box(Modifier.fillMaxWidth().padding(dimen.spacingXL), contentAlignment = Alignment.Center) {
                    Text(
                        text = "هیچ تراکنشی یافت نشد",
                        color = textGray,
                        fontSize = dimen.fontM,
                    )
                }
            } else {
                // Rows are composed eagerly in list order, and each amount is formatted here
                // before being handed to TransactionRow.
                for (item in transactions) {
                    TransactionRow(
                        title = item.title,
                        date = item.date,
                        amount = formatPrice(item.amount),
                        isDeposit = item.isDeposit,
                        trackingCode = item.trackingCode,
                        dimens = dimen,
                    )
                }
            }
        }
    }
}
