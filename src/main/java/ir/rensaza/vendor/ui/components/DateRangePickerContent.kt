/*
 * Draws a two-sided Shamsi date range picker whose state lives entirely in the caller's
 * MutableState objects, so every tap writes straight into them and the caller sees the change on
 * the next recomposition. The selectingStart flag is shared by the header and the month navigator:
 * tapping a header box sets it, the active box gets the PrimaryBlue border, and the arrow buttons
 * then edit only that side's year and month. Month stepping turns year and month into one running
 * month count, moves it by one, and turns it back. Confirm hands both dates to onSelect as
 * strings, and cancel only calls onDismiss.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.rensaza.vendor.ui.theme.CardBorder
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray

/**
 * Each side's date is held as three separate Int states, and a year of zero or less is treated as
 * not yet chosen. Nothing in this function writes the day states, so they reach the header and
 * onSelect exactly as the caller set them.
 */
@Composable
private fun DateRangePickerContent(
    startYear: MutableState<Int>,
    startMonth: MutableState<Int>,
    startDay: MutableState<Int>,
    endYear: MutableState<Int>,
    endMonth: MutableState<Int>,
    endDay: MutableState<Int>,
    selectingStart: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onSelect: (String, String) -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("انتخاب بازه زمانی", fontWeight = FontWeight.Bold,
            fontSize = 16.sp, color = TextBlack,
            modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))

        // هدر: دو قسمت شروع و پایان
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // قسمت شروع
            Surface(
                modifier = Modifier.weight(1f).clickable { selectingStart.value = true },
                shape = RoundedCornerShape(10.dp), color = PureWhite,
                border = BorderStroke(1.5.dp, if (selectingStart.value) PrimaryBlue else CardBorder)
            ) {
                Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
                    Text("از تاریخ", fontSize = 9.sp, color = TextGray)
                    // The header shows the date as day / month / year, while onSelect below
                    // receives year/month/day, so the two orders differ.
                    Text(if (startYear.value > 0) "${startDay.value} / ${startMonth.value} / ${startYear.value}" else "انتخاب کنید",
                        fontWeight = FontWeight.Bold, fontSize = 11.sp,
                        color = if (startYear.value > 0) TextBlack else TextGray)
                }
            }
            // قسمت پایان
            Surface(
                modifier = Modifier.weight(1f).clickable { selectingStart.value = false },
                shape = RoundedCornerShape(10.dp), color = PureWhite,
                border = BorderStroke(1.5.dp, if (!selectingStart.value) PrimaryBlue else CardBorder)
            ) {
                Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
                    Text("تا تاریخ", fontSize = 9.sp, color = TextGray)
                    Text(if (endYear.value > 0) "${endDay.value} / ${endMonth.value} / ${endYear.value}" else "انتخاب کنید",
                        fontWeight = FontWeight.Bold, fontSize = 11.sp,
                        color = if (endYear.value > 0) TextBlack else TextGray)
                }
            }
        }

        Spacer(Modifier.height(10.dp))

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = PureWhite),
            border = BorderStroke(1.dp, CardBorder)
        ) {
            // انتخاب ماه/سال
            val curMonth = if (selectingStart.value) startMonth.value else endMonth.value
            val curYear  = if (selectingStart.value) startYear.value  else endYear.value
            // When the active side has no year or month yet, the navigator starts from today's
            // Shamsi date, and the first arrow tap writes a concrete year and month into that
            // side's state.
            val currentShamsi = PersianCalendarUtils.getCurrentShamsiDate()
            val curY = if (curYear > 0) curYear else currentShamsi.year
            val curM = if (curMonth > 0) curMonth else currentShamsi.month
            // Packs year and month into one count so that stepping across a year boundary is plain
            // arithmetic; for example, year 1403, month 1 gives 1403*12+1 = 16837.
            val totalMonths = curY * 12 + curM

            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = {
                    if (selectingStart.value) {
                        // Steps back one month by decoding totalMonths-1 inline: from 16837
                        // (1403/1), the year is (16837-2)/12 = 1402 and the month is 16836 % 12 =
                        // 0, which the let turns into 12, giving 1402/12; the totalMonths > 1
                        // guard keeps the count above zero.
                        if (totalMonths > 1) { startYear.value = (totalMonths-2)/12; startMonth.value = ((totalMonths-1)%12).let { if(it==0) 12 else it } }
                    } else {
                        if (totalMonths > 1) { endYear.value = (totalMonths-2)/12; endMonth.value = ((totalMonths-1)%12).let { if(it==0) 12 else it } }
                    }
                }, modifier = Modifier.weight(1f)) {
                    Icon(Icons.Default.ChevronRight, "ماه قبل", tint = PrimaryBlue, modifier = Modifier.size(28.dp))
                }

                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.weight(2f)) {
                    // The labels use the fallback values curM and curY, so an unset side still
                    // shows today's month and year.
                    Text("${PersianCalendarUtils.getMonthName(curM)}", fontWeight = FontWeight.Bold,
                        fontSize = 15.sp, color = TextBlack, textAlign = TextAlign.Center)
                    Text("$curY", fontSize = 12.sp, color = TextGray)
                }

                IconButton(onClick = {
                    if (selectingStart.value) {
                        val nextTotal = totalMonths + 1
                        // The forward step is capped at today's packed month count, so the start
                        // side cannot be moved into a month after the current Shamsi month.
                        if (nextTotal <= currentShamsi.year * 12 + currentShamsi.month) {
                            // Decodes nextTotal back into year and month: from 16836 (1402/12),
                            // nextTotal 16837 gives year 16836/12 = 1403 and month 16837 % 12 = 1,
                            // so 1403/1. A remainder of 0 means month 12 of year (nextTotal-1)/12.
                            startYear.value = (nextTotal-1)/12; startMonth.value = (nextTotal%12).let { if(it==0) 12 else it }
                        }
                    } else {
                        val nextTotal = totalMonths + 1
                        // The end side, like the start, may not move past the current Shamsi month.
                        if (nextTotal <= currentShamsi.year * 12 + currentShamsi.month) {
                            endYear.value = (nextTotal-1)/12; endMonth.value = (nextTotal%12).let { if(it==0) 12 else it }
                        }
                    }
                }, modifier = Modifier.weight(1f)) {
                    Icon(Icons.Default.ChevronLeft, "ماه بعد", tint = PrimaryBlue, modifier = Modifier.size(28.dp))
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        // Both strings are built straight from the six states in year/month/day order, start first
        // and end second; a side that was never set passes its stored values unchanged.
        Button(
            onClick = {
                onSelect(
                    "${startYear.value}/${startMonth.value}/${startDay.value}",
                    "${endYear.value}/${endMonth.value}/${endDay.value}"
                )
            },
            modifier = Modifier.fillMaxWidth().height(44.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
        ) {
            Text("تأیید بازه", fontWeight = FontWeight.Bold, fontSize = 14.sp)
        }

        // Cancelling only calls onDismiss and leaves the caller's states as the arrows last set
        // them.
        TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
            Text("انصراف", fontSize = 13.sp, color = TextGray)
        }
    }
}
