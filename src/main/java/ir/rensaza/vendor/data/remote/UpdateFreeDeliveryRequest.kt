/*
 * Carries one required threshold amount, stored as a Long, in an immutable value.
 */
package ir.rensaza.vendor.data.remote

data class UpdateFreeDeliveryRequest(
    val threshold: Long
)
