/*
 * Checks DateUtils' Gregorian-to-Jalali conversion on fixed dates, including both sides of the
 * Jalali new year, an empty result for null, and date-time text zero-padded so that text order
 * follows time order.
 */
package ir.rensaza.vendor.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilsTest {

    @Test
    fun convertsKnownDatesToJalali() {
        assertEquals("1403/01/01", DateUtils.toPersianDate("2024-03-20T10:15:00"))
        assertEquals("1402/12/29", DateUtils.toPersianDate("2024-03-19T23:59:59"))
        assertEquals("1357/11/22", DateUtils.toPersianDate("1979-02-11T00:00:00"))
        assertEquals("1403/12/30", DateUtils.toPersianDate("2025-03-20T08:00:00"))
        assertEquals("1404/07/01", DateUtils.toPersianDate("2025-09-23T08:00:00"))
        assertEquals("", DateUtils.toPersianDate(null))
    }

    @Test
    fun dateTimeIsZeroPaddedSoItSortsAsText() {
        assertEquals("1403/01/01 09:05", DateUtils.toPersianDateTime("2024-03-20T09:05:00"))
        assertEquals(true, DateUtils.toPersianDateTime("2024-04-01T09:05:00") > DateUtils.toPersianDateTime("2024-03-30T23:00:00"))
    }
}
