package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.BorderLight
import ir.rensaza.vendor.ui.theme.ErrorRed
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.SuccessGreen

@Composable
private fun WorkingHoursDialog(model: ManagementViewModel, dimens: AdaptiveDimens) {
	// Only the first snapshot of uiState seeds the local list below; later state changes do not
	// reset it.
	val state by model.uiState.collectAsState()
	// remember has no key, so edits stay local to this dialog until Save; reopening the dialog
	// starts again from uiState.
	var workingHours by remember {
		mutableStateOf(
			// Default schedule used when no working hours are stored yet
			state.workingHours.ifEmpty {
				listOf(
					WorkingHourInfo(dayOfWeek = 1, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 2, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 3, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 4, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 5, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 6, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 7, openTime = "00:00", closeTime = "00:00", isHoliday = false)
				)
			}
		)
	}
	
	// usePlatformDefaultWidth = false lets the Surface span the screen width minus spacingL
	// padding.
	Dialog(
		onDismissRequest = { model.showEditHoursDialog(false) },
		properties = DialogProperties(usePlatformDefaultWidth = false)
	) {
		Surface(
			modifier = Modifier.fillMaxWidth().padding(dimens.spacingL),
			shape = RoundedCornerShape(dimens.cardCornerL),
			color = PureWhite
		) {
			// Scrolls because seven day rows, each with time fields, can be taller than the
			// screen.
			Column(modifier = Modifier.padding(dimens.spacingXL).verticalScroll(rememberScrollState())) {
				Text("تنظیم ساعت کاری", style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(bottom = 24.dp))
				
				workingHours.forEachIndexed { index, day ->
					val dayName = day.getPersianDayName()
					Column(modifier = Modifier.padding(vertical = 12.dp)) {
						Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
							Text(dayName, modifier = Modifier.width(72.dp))
							Switch(
								checked = !day.isHoliday,
								onCheckedChange = {
									val nHours = workingHours.toMutableList(); nHours[index] = day.copy(isHoliday = !it); workingHours = nHours
								}
							)
							Text(if (day.isHoliday) "تعطیل" else "فعال", color = if (day.isHoliday) ErrorRed else SuccessGreen, fontWeight = FontWeight.Bold)
						}
						// Turning a day off only hides its times; openTime and closeTime stay in
						// the copy and reappear when it is turned back on.
						if (!day.isHoliday) {
							// The 72.dp start padding matches the day-name width, so the time
							// fields line up under the switch.
							Row(modifier = Modifier.fillMaxWidth().padding(start = 72.dp, top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
								PosTextField(value = day.openTime, onValueChange = { val n = workingHours.toMutableList(); n[index] = day.copy(openTime = it); workingHours = n }, label = "باز شدن", modifier = Modifier.weight(1f))
								PosTextField(value = day.closeTime, onValueChange = { val n = workingHours.toMutableList(); n[index] = day.copy(closeTime = it); workingHours = n }, label = "بسته شدن", modifier = Modifier.weight(1f))
							}
						}
					}
					androidx.compose.material3.HorizontalDivider(color = BorderLight)
					Spacer(modifier = Modifier.height(4.dp))
				}
				
				Spacer(modifier = Modifier.height(24.dp))
				Row(
					modifier = Modifier.fillMaxWidth(),
					horizontalArrangement = Arrangement.End,
					verticalAlignment = Alignment.CenterVertically
				) {
					// Cancel and outside-dismiss both drop the local edits without saving.
					PosButton(text = "انصراف", onClick = { model.showEditHoursDialog(false) }, isPrimary = false, modifier = Modifier.width(100.dp))
					Spacer(modifier = Modifier.width(dimens.spacingM))
					// Sends the whole list, including days off, not just the rows that changed.
					PosButton(text = "ذخیره", onClick = { model.updateWorkingHours(workingHours) }, modifier = Modifier.width(120.dp))
				}
			}
		}
	}
}
