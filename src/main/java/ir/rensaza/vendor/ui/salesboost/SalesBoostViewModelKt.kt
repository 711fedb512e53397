@file:JvmName("SalesBoostViewModelKt")

package ir.rensaza.vendor.ui.salesboost

/**
 * File-private, so only declarations in this file can use this tag.
 */
private const val TAG = "SalesBoostViewModel"
