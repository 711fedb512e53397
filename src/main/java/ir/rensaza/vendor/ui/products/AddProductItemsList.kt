/*
 * Edits a list of product item rows. Each row is a Triple of item name, price and discount price,
 * all kept as raw strings, in a MutableState the caller owns. AddProductItemsList wraps a new
 * AddProductItemsListContent around that state and calls its Content extension, which needs an
 * AnimatedVisibilityScope receiver. Every change builds a new list and assigns it to
 * itemsList.value: typing in a field, removing a row and adding a row all work this way. That
 * assignment is what triggers recomposition. Rows are addressed only by their position in the
 * list. No value is parsed or checked here, so the price fields can hold any text.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textGray
import kotlin.Triple

/**
 * جزئیات محتوای قالب بیلدر مودال ثبت محصول‌ها.
 */
internal class AddProductItemsListContent(
    private val dimens: AdaptiveDimens,
    private val itemsList: MutableState<List<Triple<String, String, String>>>
) {

    /**
     * Can only be called inside an AnimatedVisibilityScope. It draws one card per entry of
     * itemsList, then an add button. Every edit replaces itemsList.value with a new list, so the
     * MutableState notices the change and this content recomposes.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The header, one card per row and the add button stack in a single column. The add button
        // appends Triple("", "", "") with +, which also creates a new list, so a fresh empty card
        // appears at the end on the next composition.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // This spacer and the one after the header give the header the same spacingM gap above
            // and below.
            Spacer(modifier = Modifier.height(dimens.spacingM))

            // هدر
            Text(
                "ایتم‌های محصول:", color = textGray,
                fontSize = dimens.fontM, fontWeight = FontWeight.Bold
            )

            // The rows come straight from itemsList.value on each composition. With two rows
            // [("a","10",""), ("b","20","5")], cards 1 and 2 are drawn in that order.
            Spacer(modifier = Modifier.height(dimens.spacingM))

            // Each Triple holds item, price and discount price as raw strings. In the card modifier, the
            // vertical padding comes before the background, so it makes a gap between cards. The
            // padding after the background is the inner spacing of the card.
            itemsList.value.forEachIndexed { index, (item, price, discountPrice) ->
                Column(
                    modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingS)
                        .background(Color(0xFFF8F9FA), RoundedCornerShape(dimens.cardCorner))
                        .padding(dimens.spacingM), verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // شماره ردیف + دکمه حذف
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(dimens.spacingM),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The badge is an iconM-sized circle. clip comes before background, so the
                        // 10% blue tint fills only the circle and not its square bounds.
                        Box(
                            Modifier.size(dimens.iconM)
                                .clip(CircleShape)
                                .background(primaryBlue.copy(alpha = 0.1f)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The display number is one-based, so index 0 is shown as 1.
                            Text(
                                "${index + 1}", color = primaryBlue,
                                fontSize = dimens.fontXS, fontWeight = FontWeight.Bold
                            )
                        }
                        // The label repeats the same one-based number as the badge, so the card at
                        // index 2 shows 3 in both places.
                        Text(
                            "ایتم ${index + 1}", color = textGray,
                            fontSize = dimens.fontS, fontWeight = FontWeight.Bold
                        )
                        // Takes up the remaining width, which pushes the remove button to the far
                        // end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // The remove button only appears when there are at least two rows, so it
                        // can never remove the last remaining row.
                        if (itemsList.value.size > 1) {
                            // Removing copies the list without this row. For example, removing
                            // index 1 from [A, B, C] leaves [A, C], and C is then drawn as row 2
                            // with index 1. The other rows' lambdas capture their indexes again
                            // when the column recomposes with the new list.
                            IconButton(
                                onClick = {
                                    itemsList.value = itemsList.value.toMutableList().also {
                                        // The index is the one this row was drawn with. After
                                        // removal, the rows below move up one place and are
                                        // renumbered on the next composition.
                                        it.removeAt(index)
                                    }
                                },
                                modifier = Modifier.size(dimens.iconM)

                            ) {
                                // The icon has the same iconM size as the button around it, so the
                                // icon fills the whole touch area.
                                Icon(
                                    Icons.Default.Close,
                                    contentDescription = null,
                                    modifier = Modifier.size(dimens.iconM)
                                )
                            }
                        }
                    }

                    // A spacingM gap separates the number row from the name field. The fields
                    // below are separated by the smaller spacingS.
                    Spacer(modifier = Modifier.height(dimens.spacingM))

                    // فیلد item
                    OutlinedTextField(
                        value = item,
                        onValueChange = { value ->
                            itemsList.value = itemsList.value.toMutableList().also {
                                // Copies the list and reassigns it. Changing the old list in place
                                // would leave the same instance in the state, so nothing would
                                // recompose. The other two fields are taken from this row's values
                                // at composition.
                                it[index] = Triple(value, price, discountPrice)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(fontSize = dimens.fontM),
                        label = {
                            Text("ایتم", fontSize = dimens.fontM)
                        },
                        placeholder = {
                            Text("مثال: آیفون", fontSize = dimens.fontM)
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = pureWhite,
                            unfocusedContainerColor = pureWhite,
                            focusedBorderColor = primaryBlue,
                            unfocusedBorderColor = cardBorder
                        ),
                    )

                    // This smaller spacingS gap keeps the name field visually grouped with the
                    // price row under it.
                    Spacer(modifier = Modifier.height(dimens.spacingS))

                    // فیلدهای تعداد و قیمت کنار هم
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(dimens.spacingM),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Both fields use weight 1f, so they share the row width equally.
                        OutlinedTextField(
                            value = price,
                            onValueChange = { value ->
                                itemsList.value = itemsList.value.toMutableList().also {
                                    // Same copy-and-replace as the item field. Only the price
                                    // changes; item and discount price keep this row's current values.
                                    it[index] = Triple(item, value, discountPrice)
                                }
                            },
                            modifier = Modifier.weight(1f),
                            textStyle = TextStyle(fontSize = dimens.fontM),
                            label = {
                                Text("قیمت (تومان)", fontSize = dimens.fontM)
                            },
                            placeholder = {
                                Text("۱۵۰۰۰۰۰", fontSize = dimens.fontM)
                            },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number
                            ),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = pureWhite,
                                unfocusedContainerColor = pureWhite,
                                focusedBorderColor = primaryBlue,
                                unfocusedBorderColor = cardBorder
                            ),
                        )

                        // The Number keyboard type only changes which soft keyboard appears.
                        // Whatever is typed is stored as the field's string.
                        OutlinedTextField(
                            value = discountPrice,
                            onValueChange = { value ->
                                itemsList.value = itemsList.value.toMutableList().also {
                                    // Same copy-and-replace. Only the discount price changes.
                                    it[index] = Triple(item, price, value)
                                }
                            },
                            modifier = Modifier.weight(1f),
                            textStyle = TextStyle(fontSize = dimens.fontM),
                            label = {
                                Text("قیمت تخفیفی", fontSize = dimens.fontM)
                            },
                            placeholder = {
                                Text("اختیاری", fontSize = dimens.fontM)
                            },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number
                            ),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = pureWhite,
                                unfocusedContainerColor = pureWhite,
                                focusedBorderColor = primaryBlue,
                                unfocusedBorderColor = cardBorder
                            ),
                        )
                    }
                }
            }

            // ➕ دکمه افزودن ایتم جدید
            TextButton(
                onClick = {
                    itemsList.value = itemsList.value + Triple("", "", "")
                },
                modifier = Modifier.height(dimens.buttonHeightS)
            ) {
                // New rows start with an empty item, price and discount price.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dimens.spacingS)
                ) {
                    // The icon and the label sit centred on one line, spacingS apart, inside a
                    // button of height buttonHeightS.
                    Icon(
                        Icons.Default.Add,
                        contentDescription = null,
                        modifier = Modifier.size(dimens.iconM)
                    )
                    // The label uses fontS, which is smaller than the fontM used by the field
                    // labels above it.
                    Text("افزودن ایتم", fontSize = dimens.fontS)
                }
            }
        }
    }
}

/** The size rows of the add sheet, shown inside its AnimatedVisibility. */
@Composable
internal fun AnimatedVisibilityScope.AddProductItemsList(
    dimens: AdaptiveDimens,
    itemsList: MutableState<List<Triple<String, String, String>>>
) = with(AddProductItemsListContent(dimens, itemsList)) { Content() }
