/*
 * Pairs a product name with an Int count, kept in SalesBoostUiState.topProducts.
 */
package ir.rensaza.vendor.ui.salesboost

data class TopProduct(val name: String, val count: Int)
