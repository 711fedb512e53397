/*
 * Provides two public composables for choosing a reporting period: a chip row with four quick
 * periods plus a calendar chip, and a dialog that builds a start and an end date. The chip row
 * keeps no state. The caller owns the selected key and the shown range text, and learns of taps
 * only through the callbacks. The dialog keeps draft dates in remembered state and edits them
 * through the private DateFieldPicker rows, which only report clicks upward. Pressing the confirm
 * button formats both dates, passes them to onSelect, and then calls onDismiss.
 */
package ir.rensaza.vendor.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.iconGray
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Stateless row of chips. The highlighted chip changes only when the caller passes a new
 * selectedPeriod after onPeriodClick fires. dateRange defaults to empty, which makes the calendar
 * chip show its fixed label.
 */
@Composable
fun DateRangeSelector(
    selectedPeriod: String,
    onPeriodClick: (String) -> Unit,
    onCalendarClick: () -> Unit,
    dateRange: String = ""
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each pair holds the key that is sent to onPeriodClick and compared with selectedPeriod,
        // followed by the shown label. A selectedPeriod that matches none of the four keys leaves
        // every period chip unhighlighted.
        val periods = listOf("today" to "امروز", "yesterday" to "دیروز", "week" to "هفته", "month" to "ماه")
        periods.forEach { (key, label) ->
            val selected = selectedPeriod == key
            // A selected chip differs in three ways: 3.dp elevation instead of none, a primaryBlue
            // border instead of cardBorder, and bold blue text.
            Surface(
                modifier = Modifier
                    .clickable { onPeriodClick(key) }
                    .shadow(
                        elevation = if (selected) 3.dp else 0.dp,
                        shape = RoundedCornerShape(16.dp)
                    ),
                shape = RoundedCornerShape(16.dp),
                color = pureWhite,
                border = BorderStroke(1.dp, if (selected) primaryBlue else cardBorder)
            ) {
                Text(
                    text = label,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
                    color = if (selected) primaryBlue else textBlack,
                    fontSize = 12.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                )
            }
        }
        // The calendar chip always draws a blue border and a 2.dp shadow, whatever selectedPeriod
        // is. It only calls onCalendarClick, so showing the dialog is up to the caller.
        Surface(
            modifier = Modifier
                .clickable { onCalendarClick() }
                .shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(16.dp)
                ),
            shape = RoundedCornerShape(16.dp),
            color = pureWhite,
            border = BorderStroke(1.dp, primaryBlue)
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 7.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.CalendarMonth, null, modifier = Modifier.size(16.dp), tint = primaryBlue)
                Spacer(Modifier.width(4.dp))
                // Any non-empty dateRange is shown exactly as the caller passed it. Only the empty
                // default falls back to the fixed label.
                Text(
                    text = if (dateRange.isEmpty()) "تقویم" else dateRange,
                    color = primaryBlue,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Dialog that holds the draft dates in remembered state, so they return to their defaults whenever
 * the dialog leaves and re-enters composition. Confirming sends two formatted strings to onSelect
 * and then closes the dialog through onDismiss.
 */
@Composable
fun DateRangePickerDialog(
    onDismiss: () -> Unit,
    onSelect: (String, String) -> Unit
) {
    // By default the start is 1403/1/1 and the end is 1403/3/15. All six values are plain Ints,
    // limited only by the lists offered in the pickers below.
    var startYear by remember { mutableStateOf(1403) }
    var startMonth by remember { mutableStateOf(1) }
    var startDay by remember { mutableStateOf(1) }
    var endYear by remember { mutableStateOf(1403) }
    var endMonth by remember { mutableStateOf(3) }
    var endDay by remember { mutableStateOf(15) }

    // Chooses which date the three pickers edit: true for start, false for end. Only one set of
    // pickers is shown at a time, and the hidden date keeps its values in state untouched.
    var selectingStart by remember { mutableStateOf(true) }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = pureWhite
        ) {
            Column(modifier = Modifier.padding(20.dp)) {
                // عنوان + دکمه بستن
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "انتخاب بازه تاریخ",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = primaryBlue
                    )
                    // Closing calls onDismiss without onSelect, so the draft dates are dropped and
                    // the caller gets nothing.
                    IconButton(onClick = onDismiss, modifier = Modifier.size(24.dp)) {
                        Icon(Icons.Default.Close, null, tint = iconGray, modifier = Modifier.size(16.dp))
                    }
                }
                Spacer(Modifier.height(12.dp))

                // انتخاب تابی بین شروع و پایان
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Both tabs use weight(1f), so they split the row equally. A tap sets
                    // selectingStart, and that one flag drives both borders and both text colors.
                    Surface(
                        modifier = Modifier.weight(1f).clickable { selectingStart = true },
                        shape = RoundedCornerShape(10.dp),
                        color = pureWhite,
                        border = BorderStroke(1.dp, if (selectingStart) primaryBlue else cardBorder)
                    ) {
                        Text(
                            "تاریخ شروع",
                           modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                            textAlign = TextAlign.Center,
                            color = if (selectingStart) primaryBlue else textGray,
                            fontWeight = FontWeight.Bold,
                            fontSize = 13.sp
                        )
                    }
                    Surface(
                        modifier = Modifier.weight(1f).clickable { selectingStart = false },
                        shape = RoundedCornerShape(10.dp),
                        color = pureWhite,
                        border = BorderStroke(1.dp, if (!selectingStart) primaryBlue else cardBorder)
                    ) {
                        Text(
                            "تاریخ پایان",
                            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                            textAlign = TextAlign.Center,
                            color = if (!selectingStart) primaryBlue else textGray,
                            fontWeight = FontWeight.Bold,
                            fontSize = 13.sp
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))

                // انتخاب سال، ماه و روز برای تاریخ شروع یا پایان
                if (selectingStart) {
                    DateFieldPicker(
                        label = "سال",
                        value = startYear,
                        onValueChange = { startYear = it },
                        listValues = (1400..1410).toList()
                    )
                    DateFieldPicker(
                        label = "ماه",
                        value = startMonth,
                        onValueChange = { startMonth = it },
                       listValues = (1..12).toList()
                    )
                    DateFieldPicker(
                        label = "روز",
                        value = startDay,
                        onValueChange = { startDay = it },
                       listValues = (1..30).toList()
                    )
                } else {
                    DateFieldPicker(
                        label = "سال",
                        value = endYear,
                        onValueChange = { endYear = it },
                       listValues = (1400..1410).toList()
                    )
                    DateFieldPicker(
                        label = "ماه",
                        value = endMonth,
                        onValueChange = { endMonth = it },
                       listValues = (1..12).toList()
                    )
                    DateFieldPicker(
                        label = "روز",
                        value = endDay,
                        onValueChange = { endDay = it },
                        listValues = (1..30).toList()
                    )
                }
                Spacer(Modifier.height(20.dp))

                // دکمه تأیید
                Button(
                    onClick = {
                        val startDateStr = "${startYear}/${startMonth.toString().padStart(2, '0')}/${startDay.toString().padStart(2, '0')}"
                        val endDateStr = "${endYear}/${endMonth.toString().padStart(2, '0')}/${endDay.toString().padStart(2, '0')}"
                        onSelect(startDateStr, endDateStr)
                        onDismiss()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                    contentPadding = PaddingValues(vertical = 12.dp)
                ) {
                    Text("تأیید انتخاب", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * One field of a date: its label above a row of the allowed values. The chosen value is filled
 * blue, and a click passes the clicked value to onValueChange.
 */
@Composable
private fun DateFieldPicker(label: String, value: Int, onValueChange: (Int) -> Unit, listValues: List<Int>) {
    // Renders the label above a horizontally scrolling row. The highlight comes only from the
    // value parameter, so it moves only after the caller updates its state in response to
    // onValueChange.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, color = textGray, fontSize = 12.sp)
        Spacer(Modifier.height(4.dp))
        LazyRow(
            state = rememberLazyListState(listValues.indexOf(value).coerceAtLeast(0)),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            items(listValues) { item ->
                val selected = item == value
                Surface(
                    modifier = Modifier.clickable { onValueChange(item) },
                    shape = RoundedCornerShape(8.dp),
                    color = if (selected) primaryBlue else pureWhite,
                    border = BorderStroke(1.dp, if (selected) primaryBlue else cardBorder)
                ) {
                    // The text flips to white on the blue fill of the selected item and stays
                    // textBlack on the white fill of the others.
                    Text(
                        text = "$item",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        color = if (selected) pureWhite else textBlack,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}
