/*
 * Draws the body of a date range picker that shows one Jalali month at a time and lets the user
 * step between months and pick a day. All seven state holders come from the caller. selectingStart
 * decides whether the header, the arrows and the day taps read and write the start triple or the
 * end triple, and nothing in this class changes it. On each recomposition the shown month and year
 * are read from those states. The day grid is then built from a Gregorian estimate checked with
 * DateUtils.toJalali and drawn as rows of 30 dp cells.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.utils.DateUtils
import java.time.LocalDate

/**
 * Holds no state of its own. Every value read or written is one of the MutableState objects passed
 * in, so writes here also recompose anything else that reads them.
 */
internal class DateRangePickerDialogContent(
    private val selectingStart: MutableState<Boolean>,
    private val startMonth: MutableState<Int>,
    private val endMonth: MutableState<Int>,
    private val startYear: MutableState<Int>,
    private val endYear: MutableState<Int>,
    private val startDay: MutableState<Int>,
    private val endDay: MutableState<Int>
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // These are read on each recomposition, so switching selectingStart or moving a month
            // redraws the header and grid for the other side or the new month.
            val currentMonth = if (selectingStart.value) startMonth.value else endMonth.value
            val currentYear = if (selectingStart.value) startYear.value else endYear.value

            // انتخاب‌گر
            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // دکمه قبلی
                val onPrevious = remember(selectingStart, startMonth, startYear, endMonth, endYear) {
                    {
                        // The remember keys are the holder objects, not their values. The lambda
                        // is therefore built once and reads selectingStart and the month only at
                        // click time. Month 1 steps back to 12 of the previous year.
                        val month = if (selectingStart.value) startMonth else endMonth
                        val year = if (selectingStart.value) startYear else endYear
                        if (month.value == 1) {
                            month.value = 12
                            year.value -= 1
                        } else {
                            month.value -= 1
                        }
                    }
                }
                TextButton(onClick = onPrevious, content = { Text("<") })

                // نمایش ماه و سال انتخابی
                Text("$currentMonth / $currentYear", color = textBlack, fontSize = 14.sp, fontWeight = FontWeight.Bold)

                // دکمه بعدی
                val onNext = remember(selectingStart, startMonth, startYear, endMonth, endYear) {
                    {
                        // Mirrors onPrevious: month 12 wraps to 1 and the year goes up by one, so
                        // 12 / 1402 becomes 1 / 1403.
                        val month = if (selectingStart.value) startMonth else endMonth
                        val year = if (selectingStart.value) startYear else endYear
                        if (month.value == 12) {
                            month.value = 1
                            year.value += 1
                        } else {
                            month.value += 1
                        }
                    }
                }
                TextButton(onClick = onNext, content = { Text(">") })
            }

            Spacer(Modifier.height(6.dp))

            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Seven labels in grid order, Saturday first. Each is 30 dp wide so it lines up
                // over the 30 dp day cells below.
                val week = listOf("ش", "ی", "د", "س", "چ", "پ", "ج")
                for (day in week) {
                    Text(
                        day,
                        modifier = Modifier.width(30.dp),
                        color = textGray,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Used both under the weekday header and after each week row, so the vertical gap is
            // the same throughout.
            val rowSpacing = 4.dp
            Spacer(Modifier.height(rowSpacing))


            // The month's first day, found from about its place after Nowruz (21 March): the grid
            // starts with blank cells (0) up to its weekday, Saturday first, and holds only the
            // days the month has (29 to 31); the last row is filled with blanks to 7 cells.
            val guess = LocalDate.of(currentYear + 621, 3, 21).plusDays(if (currentMonth <= 7) (currentMonth - 1) * 31L else 186L + (currentMonth - 7) * 30L)
            // The third component of toJalali is used as the day of month. Stepping back day - 1
            // days lands on day 1 of whichever month guess falls in.
            val firstDay = guess.minusDays(DateUtils.toJalali(guess).third - 1L)
            // Takes the largest n in 29..31 whose n-th day still maps to currentMonth. For
            // example, it yields 30 when day 31 would already fall in the next month.
            val monthLength = (29..31).last { DateUtils.toJalali(firstDay.plusDays(it - 1L)).second == currentMonth }
            // DayOfWeek numbers Monday 1 through Sunday 7, so (value + 1) % 7 gives 0 leading
            // blanks for Saturday, 1 for Sunday and 6 for Friday.
            val days = List((firstDay.dayOfWeek.value + 1) % 7) { 0 } + (1..monthLength).toList()
            // A 31-day month starting on Friday has 6 blanks + 31 days = 37 cells. That gives 6
            // rows, with the last holding 2 days and 5 padding zeros.
            val dayOfWeekRows = days.chunked(7).map { it + List(7 - it.size) { 0 } }

            for (rowDays in dayOfWeekRows) {
                Row(
                    Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    for (day in rowDays) {
                        // Blank cells are 30 dp spacers, so each column keeps the width of a day
                        // cell and of its weekday label.
                        if (day == 0) { Spacer(Modifier.size(30.dp)); continue }
                        // Only the day number is compared, so the highlight follows the stored day
                        // on whatever month and year is on screen.
                        val isSelected = day == if (selectingStart.value) startDay.value else endDay.value
                        // day is a key so each cell keeps its own lambda writing its own day
                        // number.
                        val onDayClick = remember(selectingStart, startDay, day, endDay) {
                            {
                                if (selectingStart.value) {
                                    startDay.value = day
                                } else {
                                    endDay.value = day
                                }
                            }
                        }
                        // A circle filled with primaryBlue and white text marks the selected day.
                        // Other days are transparent with black text, and a tap writes the day
                        // through onDayClick.
                        Surface(
                            modifier = Modifier
                                .size(30.dp)
                                .clickable(onClick = onDayClick),
                            shape = CircleShape,
                            color = if (isSelected) primaryBlue else Color.Transparent,
                            content = {
                                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                    Text(
                                        "$day",
                                        color = if (isSelected) Color.White else textBlack,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        )
                    }
                }
                Spacer(Modifier.height(rowSpacing))
            }
        }
    }
}
