/*
 * One row of the list shown for the deposit report.
 */
package ir.rensaza.vendor.ui.dashboard

data class TransactionItem(
    val title: String,
    val date: String,
    val amount: Long,
    val isDeposit: Boolean,
    val trackingCode: String = "",
)
