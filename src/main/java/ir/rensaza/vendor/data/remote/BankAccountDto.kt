/*
 * Immutable record of one vendor bank account, with its sheba number and its default and active
 * flags.
 */
package ir.rensaza.vendor.data.remote

data class BankAccountDto(
    val id: Int,
    val vendorId: Int,
    val bankName: String,
    val accountNumber: String,
    val shebaNumber: String,
    val accountHolder: String,
    val isDefault: Boolean,
    val isActive: Boolean
)
