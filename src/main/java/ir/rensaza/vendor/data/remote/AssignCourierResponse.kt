/*
 * Reports the courier set on an order and whether an SMS was sent.
 */
package ir.rensaza.vendor.data.remote

data class AssignCourierResponse(
    val orderId: Int,
    val courierName: String,
    val courierPhone: String,
    val isExternal: Boolean,
    val smsSent: Boolean
)
