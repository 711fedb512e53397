/*
 * Immutable bank account record; every field has a default, so BankAccountInfo() builds an empty
 * instance.
 */
package ir.rensaza.vendor.ui.management

data class BankAccountInfo(
    val id: Int = 0,
    val bankName: String = "",
    val accountNumber: String = "",
    val shebaNumber: String = "",
    val accountHolder: String = ""
)
