/*
 * Converts ISO-style timestamps and the current clock into Jalali date text. parse normalises the
 * input, toJalali does the calendar arithmetic on the date alone, and format pads the result. The
 * public helpers combine these steps and add an HH:mm time where wanted; the time of day never
 * changes the Jalali date.
 */
package ir.rensaza.vendor.utils

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Jalali (Persian) dates as "yyyy/MM/dd" text, zero-padded so that they sort as text.
 */
object DateUtils {

    /** Converts a Gregorian date to the Jalali year, month and day. */
    fun toJalali(date: LocalDate): Triple<Int, Int, Int> {
        val sums = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
        val gy = date.year
        val gy2 = if (date.monthValue > 2) gy + 1 else gy
        // For the example in toPersianDate's comment, gy2 is 2025 and days comes to 1094997.
        var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 +
            date.dayOfMonth + sums[date.monthValue - 1]
        // In that example, 1094997 / 12053 = 90, giving jy = 1375 with 10227 days left. Then 10227
        // / 1461 = 7 exactly, giving jy = 1403 with 0 days left.
        var jy = -1595 + 33 * (days / 12053)
        days %= 12053
        jy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            jy += (days - 1) / 365
            days = (days - 1) % 365
        }
        // Offsets below 186 fall in months 1 to 6 at 31 days each, and later ones run from month 7
        // at 30 days each. The example's 0 gives month 1, day 1.
        val jm = if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30
        val jd = 1 + if (days < 186) days % 31 else (days - 186) % 30
        return Triple(jy, jm, jd)
    }

    fun format(date: LocalDate): String {
        val (y, m, d) = toJalali(date)
        return "%04d/%02d/%02d".format(y, m, d)
    }

    private fun parse(iso: String): LocalDateTime {
        // A trailing Z and anything from a '+' onward are cut off. Text of 10 characters or fewer
        // is read as a date at midnight; in longer text a space before the time is turned into T.
        val text = iso.trim().removeSuffix("Z").substringBefore('+')
        return if (text.length <= 10) LocalDate.parse(text).atStartOfDay()
        else LocalDateTime.parse(text.replace(' ', 'T'))
    }

    /** "2024-03-20T10:15:00" → "1403/01/01"; an empty or unreadable date gives "". */
    fun toPersianDate(iso: String?): String {
        if (iso.isNullOrBlank()) return ""
        return try { format(parse(iso).toLocalDate()) } catch (e: Exception) { "" }
    }

    /** "2024-03-20T09:05:00" → "1403/01/01 09:05". Throws on an unreadable date. */
    fun toPersianDateTime(iso: String): String {
        val time = parse(iso)
        return format(time.toLocalDate()) + " " + time.format(DateTimeFormatter.ofPattern("HH:mm"))
    }

    fun getCurrentPersianDate(): String = format(LocalDate.now())

    fun getCurrentPersianDateTime(): String =
        format(LocalDate.now()) + " " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))

    /** Start and end dates ("yyyy/MM/dd") of today, yesterday, the last 7 days or the last 30 days. */
    fun getDateRangeForPeriod(period: String): Pair<String, String> {
        val today = LocalDate.now()
        // "week" spans 7 days counting today, and "month" spans 30. "yesterday" gives the same
        // start and end, and an unknown period gives today to today.
        val start = when (period) {
            "yesterday" -> today.minusDays(1)
            "week" -> today.minusDays(6)
            "month" -> today.minusDays(29)
            else -> today
        }
        val end = if (period == "yesterday") start else today
        return format(start) to format(end)
    }
}
