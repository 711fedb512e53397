package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// Draws one size row of a product, in either its read-only view or its inline edit mode.
@Composable
private fun SizeItemRow(
    size: ProductSize,
    index: Int,
    dimens: AdaptiveDimens,
    onToggle: () -> Unit,
    onDelete: () -> Unit,
    onEdit: (newName: String, newPrice: Long, newOldPrice: Long) -> Unit
) {
    // These fields are remembered without a key on size, so they survive recomposition even when
    // the caller passes a changed size. That is why the edit button reloads all three from size
    // before edit mode opens.
    var isEditing by remember { mutableStateOf(false) }
    var editName by remember { mutableStateOf(size.name) }
    var editPrice by remember { mutableStateOf(size.price.toString()) }
    // A null oldPrice becomes an empty field rather than the text "null".
    var editOldPrice by remember { mutableStateOf(size.oldPrice?.toString() ?: "") }

    // Inactive sizes are drawn on a grey surface with a grey border. The same flag also greys the
    // index badge, the name and the price below.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.cardCorner),
        color = if (size.isActive) pureWhite else Color(0xFFF5F5F5),
        border = BorderStroke(dimens.borderThickness, if (size.isActive) Color(0xFFE8F0FE) else Color(0xFFE0E0E0))
    ) {
        if (!isEditing) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimens.spacingL, vertical = dimens.spacingM),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(dimens.iconXL)
                        .clip(CircleShape)
                        .background(if (size.isActive) primaryBlue.copy(alpha = 0.1f) else Color(0xFFEEEEEE)),
                    contentAlignment = Alignment.Center
                ) {
                    // index is zero-based, so the badge shows a one-based position. Index 0 shows
                    // "1".
                    Text(
                        text = (index + 1).toString(),
                        color = if (size.isActive) primaryBlue else textGray,
                        fontSize = dimens.fontS,
                        fontWeight = FontWeight.Bold
                    )
                }

                Spacer(modifier = Modifier.width(dimens.spacingM))

                // weight(1f) lets the name column take whatever width the buttons and switch leave
                // over. A long name is cut to one line with an ellipsis instead of pushing them
                // off the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = size.name,
                        color = if (size.isActive) textBlack else textGray,
                        fontSize = dimens.fontM,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    Spacer(modifier = Modifier.height(dimens.spacingXS))

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The struck-through pair appears only when oldPrice is non-null, above
                        // zero and below price. A null or zero oldPrice, or one equal to or above
                        // price, shows price alone. Saving with an empty second field stores 0,
                        // which lands in the single-price branch.
                        if (size.oldPrice != null && size.oldPrice!! > 0 && size.oldPrice!! < size.price) {
                            Text(
                                text = "${formatPrice(size.price)} ت",
                                color = textGray,
                                fontSize = dimens.fontS,
                                textDecoration = TextDecoration.LineThrough
                            )
                            Spacer(modifier = Modifier.width(dimens.spacingS))
                            Text(
                                text = "${formatPrice(size.oldPrice ?: 0L)} تومان",
                                color = Color(0xFFFF6B4A),
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.ExtraBold
                            )
                        } else {
                            // The single-price text is blue only for active sizes.
                            Text(
                                text = "${formatPrice(size.price)} تومان",
                                color = if (size.isActive) primaryBlue else textGray,
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                
                Row(horizontalArrangement = Arrangement.spacedBy(dimens.spacingS), verticalAlignment = Alignment.Top) {
                    // The tap target is the icon size plus spacingS, so it stays larger than the
                    // iconS glyph it holds.
                    Surface(
                        modifier = Modifier
                            .size(dimens.iconXL + dimens.spacingS)
                            .clickable {
                                // Copying from size here discards edits left over from an earlier
                                // cancelled session. Edit mode therefore always starts from the
                                // current values.
                                isEditing = true
                                editName = size.name
                                editPrice = size.price.toString()
                                editOldPrice = size.oldPrice?.toString() ?: ""
                            },
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        color = primaryBlue.copy(alpha = 0.08f)
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(Icons.Outlined.Edit, contentDescription = null, tint = primaryBlue, modifier = Modifier.size(dimens.iconS))
                        }
                    }

                    // Delete calls onDelete straight away, with no confirmation in this row.
                    Surface(
                        modifier = Modifier
                            .size(dimens.iconXL + dimens.spacingS)
                            .clickable { onDelete() },
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        color = errorRed.copy(alpha = 0.08f)
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(Icons.Outlined.Delete, contentDescription = null, tint = errorRed, modifier = Modifier.size(dimens.iconS))
                        }
                    }
                }
                Spacer(modifier = Modifier.width(dimens.spacingM))

                val perfectSwitchColors = SwitchDefaults.colors(
                    checkedThumbColor = pureWhite,
                    checkedTrackColor = successGreen,
                    uncheckedThumbColor = pureWhite,
                    uncheckedTrackColor = Color(0xFFDDDDDD)
                )

                // onCheckedChange ignores the new value and only calls onToggle. Because checked
                // is read from size.isActive, the switch moves only after the caller supplies an
                // updated size.
                Switch(
                    checked = size.isActive,
                    onCheckedChange = { onToggle() },
                    modifier = Modifier
                        .height(dimens.switchHeightS)
                        .width(dimens.switchWidthS),
                    colors = perfectSwitchColors
                )
            }
        } else {
            // In edit mode the row swaps to this form. Only the badge number carries over from the
            // read-only view.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacingL),
                verticalArrangement = Arrangement.spacedBy(dimens.spacingM),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier
                            .size(dimens.iconXL)
                            .clip(CircleShape)
                            .background(primaryBlue.copy(alpha = 0.1f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = (index + 1).toString(),
                            color = primaryBlue,
                            fontSize = dimens.fontS,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.width(dimens.spacingM))
                    Text("ویرایش ایتم", fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = textBlack)
                }

                OutlinedTextField(
                    value = editName,
                    onValueChange = { editName = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(fontSize = dimens.fontM),
                    label = {
                        Text("مثلاً: سایز بزرگ، رنگ قرمز یا نیم‌خام", fontSize = dimens.fontXS)
                    },
                    placeholder = {
                        Text("مثلاً: سایز کوچک یا بدون فلفل", color = Color(0xFF9CA3AF), fontSize = dimens.fontM)
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(dimens.cardCornerS),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = pureWhite,
                        unfocusedContainerColor = pureWhite,
                        focusedBorderColor = primaryBlue,
                        unfocusedBorderColor = cardBorder
                    )
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(dimens.spacingM),
                    verticalAlignment = Alignment.Top
                ) {
                    OutlinedTextField(
                        value = editPrice,
                        onValueChange = { if (it.all { char -> char.isDigit() }) editPrice = it },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(fontSize = dimens.fontM),
                        label = {
                            Text("قیمت (تومان)", fontSize = dimens.fontXS)
                        },
                        placeholder = {
                            Text("مثلاً: ۹۸۰۰۰", color = Color(0xFF9CA3AF), fontSize = dimens.fontM)
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = pureWhite,
                            unfocusedContainerColor = pureWhite,
                            focusedBorderColor = primaryBlue,
                            unfocusedBorderColor = cardBorder
                        )
                    )

                    OutlinedTextField(
                        value = editOldPrice,
                        onValueChange = { if (it.all { char -> char.isDigit() }) editOldPrice = it },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(fontSize = dimens.fontM),
                        label = {
                            Text("قبل از تخفیف", fontSize = dimens.fontXS)
                        },
                        placeholder = {
                            Text("مثلاً: ۱۲۵۰۰۰", color = Color(0xFF9CA3AF), fontSize = dimens.fontM)
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = pureWhite,
                            unfocusedContainerColor = pureWhite,
                            focusedBorderColor = primaryBlue,
                            unfocusedBorderColor = cardBorder
                        )
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimens.spacingM),
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel only leaves edit mode and does not call onEdit. The typed text stays
                    // in state until the next tap on the edit button overwrites it.
                    OutlinedButton(
                        onClick = { isEditing = false },
                        modifier = Modifier
                            .weight(1f)
                            .height(dimens.buttonHeightS),
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        border = BorderStroke(dimens.borderThickness, cardBorder)
                    ) {
                        Text("انصراف", color = textBlack, fontSize = dimens.fontS, fontWeight = FontWeight.Bold)
                    }

                    // Each field becomes a Long, and anything that does not parse turns into 0. An
                    // empty field gives 0. So does "99999999999999999999", which is beyond Long's
                    // range.
                    Button(
                        onClick = {
                            val p = editPrice.replace(",", "").toLongOrNull() ?: 0L
                            val op = editOldPrice.replace(",", "").toLongOrNull() ?: 0L
                            onEdit(editName, p, op)
                            isEditing = false
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(dimens.buttonHeightS),
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = ButtonDefaults.buttonColors(containerColor = successGreen)
                    ) {
                        Text("ذخیره", fontSize = dimens.fontS, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
