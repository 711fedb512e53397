/*
 * One transaction row with date and amount kept as text; isDeposit gives its direction.
 */
package ir.rensaza.vendor.model

data class TransactionItem(
    val title: String,
    val date: String,
    val amount: String,
    val isDeposit: Boolean
)
