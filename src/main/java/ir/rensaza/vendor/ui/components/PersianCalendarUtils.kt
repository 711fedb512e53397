/*
 * Turns today's date into a Shamsi year and month through DateUtils.toJalali, dropping the day. It
 * also maps month numbers 1 to 12 to Persian names through a fixed list.
 */
package ir.rensaza.vendor.ui.components

import ir.rensaza.vendor.utils.DateUtils
import java.time.LocalDate

/**
 * Today's Shamsi (Jalali) year and month, through DateUtils' conversion, and the Persian month names.
 */
object PersianCalendarUtils {

    data class ShamsiDate(val year: Int, val month: Int)

    /**
     * The index is the month minus one, so index 0 holds month 1 and index 11 holds month 12.
     */
    private val monthNames = listOf(
        "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
        "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    )

    fun getCurrentShamsiDate(): ShamsiDate {
        /**
         * LocalDate.now() reads the system clock in the default time zone, so near midnight the
         * result depends on the device's zone.
         */
        val (year, month, _) = DateUtils.toJalali(LocalDate.now())
        return ShamsiDate(year, month)
    }

    /** 1 = فروردین … 12 = اسفند; any other number gives "". */
    fun getMonthName(month: Int): String = monthNames.getOrElse(month - 1) { "" }
}
