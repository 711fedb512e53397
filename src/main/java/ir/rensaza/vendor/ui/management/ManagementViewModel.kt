package ir.rensaza.vendor.ui.management

import java.text.NumberFormat
import java.util.Locale

private const val TAG = "ManagementViewModel"

/**
 * Uses the Persian (Iran) locale's grouping, and builds a new formatter on every call.
 */
private fun formatPrice(price: Long): String = NumberFormat.getNumberInstance(Locale("fa", "IR")).format(price)
