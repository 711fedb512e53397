/*
 * Pairs a date string with that day's sales total and order count.
 */
package ir.rensaza.vendor.ui.dashboard

data class DailyStat(val date: String, val sales: Long, val orders: Int)
