/*
 * Wraps DepositReportContent in a full-width white Card with rounded corners and a shadow. It is
 * typed as a composable over LazyItemScope, so it can be passed directly as a lazy list item body.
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

class DepositReportItem(
    private val dimen: AdaptiveDimens,
    private val totalDeposit: Long,
    private val transactions: List<TransactionItem>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(elevation = dimen.elevationS, shape = RoundedCornerShape(dimen.cardCorner)),
            shape = RoundedCornerShape(dimen.cardCorner),
            colors = CardDefaults.cardColors(containerColor = pureWhite),
            content = { DepositReportContent(dimen, totalDeposit, transactions)(this) },
        )
    }
}
