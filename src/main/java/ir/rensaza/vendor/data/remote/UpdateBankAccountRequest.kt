/*
 * Bundles four bank account details, all required strings, into one immutable value.
 */
package ir.rensaza.vendor.data.remote

data class UpdateBankAccountRequest(
    val bankName: String,
    val accountNumber: String,
    val shebaNumber: String,
    val accountHolder: String
)
