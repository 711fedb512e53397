/*
 * Renders an editable, scrollable list of weekly working hours and passes it on when the user
 * saves. Each row reads one WorkingHourInfo from the caller's MutableState. Its switch and two
 * text fields write back by replacing the whole list with a copy in which only that row's item
 * differs. Because the caller owns the state object, edits survive recompositions and are visible
 * to SaveHoursAndClose, which receives that same state. The two action buttons get their click
 * handlers from CloseHoursDialog and SaveHoursAndClose.
 */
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.CardBorder
import ir.rensaza.vendor.ui.theme.ErrorRed
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.SuccessGreen
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray

/**
 * Builds only the dialog body and draws no window of its own. The rows come entirely from
 * workingHoursState, so an empty list yields just the header, the spacers and the buttons.
 */
@Composable
internal fun WorkingHoursDialogContent(
    dimen: AdaptiveDimens,
    workingHoursState: MutableState<List<WorkingHourInfo>>,
    viewModel: ManagementViewModel
) {
    // Delegating to the caller's state means reads here subscribe this composable to changes, and
    // each assignment below replaces the list inside that same state object.
    var workingHours by workingHoursState

    // verticalScroll lets a full week of rows fit on short screens, and rememberScrollState keeps
    // the scroll offset through the recomposition that every edit causes.
    Column(
        modifier = Modifier
            .padding(dimen.spacingXL)
            .verticalScroll(rememberScrollState())
    ) {
        // Header
        Text(
            text = "ویرایش ساعات کاری",
            fontSize = dimen.fontL,
            fontWeight = FontWeight.Bold,
            color = TextBlack,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )

        // Separates the header from the first day row; with an empty list this spacer and the one
        // after the rows both sit between the header and the buttons.
        Spacer(modifier = Modifier.height(dimen.spacingL))

        // Working Days Section
        workingHours.forEachIndexed { index, info ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimen.spacingS),
                horizontalArrangement = Arrangement.spacedBy(dimen.spacingS),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Day name
                Text(
                    text = info.dayName,
                    fontSize = dimen.fontS,
                    fontWeight = FontWeight.Bold,
                    color = TextBlack,
                    modifier = Modifier.width(dimen.imageM)
                )

                // Status Switch
                Switch(
                    checked = info.isActive,
                    onCheckedChange = { isChecked ->
                        workingHours = workingHours.mapIndexed { idx, item ->
                            if (idx == index) {
                                // Only the tapped row changes: toggling index 2 of seven items
                                // yields a new seven-item list where only item 2 has isActive
                                // flipped, with its openTime and closeTime kept, so turning a day
                                // back on shows its earlier times. The lambda reads workingHours
                                // when it fires, so it maps the latest list, and the new list
                                // reference is what triggers recomposition.
                                item.copy(isActive = isChecked)
                            } else item
                        }
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = PureWhite,
                        checkedTrackColor = SuccessGreen,
                        uncheckedThumbColor = PureWhite,
                        uncheckedTrackColor = Color(0xFFDDDDDD)
                    ),
                    modifier = Modifier.height(dimen.switchHeightS)
                )

                // Active rows split the width left after the fixed-width day name between two
                // equally weighted time fields, while inactive rows give all of it to a single
                // label.
                if (info.isActive) {
                    // Edits the open time of the row captured by index, using the same
                    // replace-one-item pattern as the switch.
                    OutlinedTextField(
                        value = info.openTime,
                        onValueChange = { newTime ->
                            workingHours = workingHours.mapIndexed { idx, item ->
                                if (idx == index) {
                                    // The text is stored as typed, with no parsing or range check,
                                    // so an empty or malformed time can reach updateVendorSettings.
                                    // The "00:00" placeholder is only a hint and is never stored.
                                    item.copy(openTime = newTime)
                                } else item
                            }
                        },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(
                            fontSize = dimen.fontS,
                            textAlign = TextAlign.Center
                        ),
                        placeholder = {
                            Text(
                                text = "00:00",
                                fontSize = dimen.fontS
                            )
                        },
                        shape = RoundedCornerShape(dimen.cardCornerS / 2),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = PrimaryBlue,
                            unfocusedBorderColor = CardBorder
                        )
                    )

                    // Separator between the two fields; it takes only its own width, so the
                    // weighted fields share the remainder equally.
                    Text(
                        text = "تا",
                        fontSize = dimen.fontS,
                        color = TextGray
                    )

                    // Mirrors the open-time field for closeTime, with the same placeholder, shape
                    // and border colors.
                    OutlinedTextField(
                        value = info.closeTime,
                        onValueChange = { newTime ->
                            workingHours = workingHours.mapIndexed { idx, item ->
                                if (idx == index) {
                                    // Only closeTime of the item at index changes; openTime and
                                    // isActive carry over from the current item.
                                    item.copy(closeTime = newTime)
                                } else item
                            }
                        },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(
                            fontSize = dimen.fontS,
                            textAlign = TextAlign.Center
                        ),
                        placeholder = {
                            Text(
                                text = "00:00",
                                fontSize = dimen.fontS
                            )
                        },
                        shape = RoundedCornerShape(dimen.cardCornerS / 2),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = PrimaryBlue,
                            unfocusedBorderColor = CardBorder
                        )
                    )
                } else {
                    // Shown in place of both time fields for an inactive day; the stored times
                    // stay in the item and are only hidden.
                    Text(
                        text = "تعطیل",
                        fontSize = dimen.fontS,
                        color = ErrorRed,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }

        // Both action handlers below come from calls made during composition. CloseHoursDialog and
        // SaveHoursAndClose therefore run again on every recomposition, and whatever they return
        // is used as onClick.
        Spacer(modifier = Modifier.height(dimen.spacingL))

        // Actions
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimen.spacingM)
        ) {
            // Cancel only closes the dialog (CloseHoursDialog). It does not reset
            // workingHoursState or send the edits.
            TextButton(
                onClick = CloseHoursDialog(viewModel),
                modifier = Modifier.weight(1f)
            ) {
                // Tinted TextGray so the dismiss action reads as lower emphasis than the filled
                // save button beside it.
                Text(
                    text = "انصراف",
                    fontSize = dimen.fontS,
                    color = TextGray
                )
            }

            // Sends the whole list, inactive days included, and closes the dialog
            // (SaveHoursAndClose).
            Button(
                onClick = SaveHoursAndClose(viewModel, workingHoursState),
                modifier = Modifier
                    .weight(1f)
                    .height(dimen.buttonHeight),
                colors = ButtonDefaults.buttonColors(
                    containerColor = PrimaryBlue
                ),
                shape = RoundedCornerShape(dimen.cardCornerS)
            ) {
                // No color is set, so this label takes the content color Button supplies for its
                // PrimaryBlue container.
                Text(
                    text = "ذخیره تغییرات",
                    fontSize = dimen.fontS,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
