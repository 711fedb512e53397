/*
 * Pairs a payment reference id with an order id for verification.
 */
package ir.rensaza.vendor.data.remote

data class VerifyPaymentRequest(
    val refId: String,
    val orderId: Int
)
