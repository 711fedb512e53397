/*
 * Request body that confirms an order with an integer preparation time.
 */
package ir.rensaza.vendor.data.remote

data class ConfirmOrderRequest(val preparationTime: Int)
