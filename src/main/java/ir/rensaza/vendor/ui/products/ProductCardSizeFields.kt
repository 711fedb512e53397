/*
 * Collects the name, price and optional discount price for a new item as three text fields stacked
 * in a column. Every field reads its text from a MutableState owned by the caller, so the caller
 * sees edits on its next read without any callback. The name and price fields pass their edits to
 * handler objects built by the private helpers below. The discount field filters its input inline.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textGray

/**
 * Each helper only forwards to a constructor. The name and price handlers receive the state holder
 * they are bound to.
 */
private fun nameInputHandler(newSizeName: MutableState<String>) = NewSizeNameChanged(newSizeName)
private fun nameLabel(dimen: AdaptiveDimens) = NameFieldLabel(dimen)
private fun namePlaceholder(dimen: AdaptiveDimens) = NameFieldExample(dimen)
private fun priceInputHandler(newSizePrice: MutableState<String>) = NewSizePriceChanged(newSizePrice)
private fun priceLabel(dimen: AdaptiveDimens) = PriceFieldLabel(dimen)

@Composable
internal fun ProductCardSizeFields(
    dimen: AdaptiveDimens,
    newSizeName: MutableState<String>,
    newSizePrice: MutableState<String>,
    newSizeOldPrice: MutableState<String>,
) {
    // The spacedBy gap comes from the adaptive dimensions, so spacing scales with the same dimens
    // as the fonts and corners.
    Column(verticalArrangement = Arrangement.spacedBy(dimen.spacingL)) {
        Text(
            text = "اطلاعات ایتم جدید را وارد کنید",
            color = textGray,
            fontSize = dimen.fontS
        )

        OutlinedTextField(
            value = newSizeName.value,
            onValueChange = remember(newSizeName) { return@remember nameInputHandler(newSizeName) },
            modifier = Modifier.fillMaxWidth(),
            label = nameLabel(dimen),
            placeholder = namePlaceholder(dimen),
            shape = RoundedCornerShape(dimen.cardCorner),
            singleLine = true,
            textStyle = TextStyle(fontSize = dimen.fontM),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder,
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite
            )
        )

        OutlinedTextField(
            value = newSizePrice.value,
            onValueChange = remember(newSizePrice) { return@remember priceInputHandler(newSizePrice) },
            modifier = Modifier.fillMaxWidth(),
            label = priceLabel(dimen),
            placeholder = {
                Text(
                    text = "۲۵۰۰۰۰",
                    fontSize = dimen.fontM
                )
            },
            shape = RoundedCornerShape(dimen.cardCorner),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            textStyle = TextStyle(fontSize = dimen.fontM),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder,
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite
            )
        )

        OutlinedTextField(
            value = newSizeOldPrice.value,
            onValueChange = remember(newSizeOldPrice) {
                // A rejected edit leaves the state untouched, so the field keeps showing the
                // previous text. An empty string passes because all() is true on no characters,
                // which lets the user clear this optional field. isDigit accepts any Unicode
                // digit, so both "۲۰۰" and "200" are stored as typed.
                return@remember handler@{ value: String ->
                    // Only digit-only input is accepted
                    if (value.all { it.isDigit() }) newSizeOldPrice.value = value
                }
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("قیمت تخفیفی (اختیاری)", fontSize = dimen.fontS) },
            placeholder = {
                Text(
                    text = "۲۰۰۰۰۰",
                    fontSize = dimen.fontM
                )
            },
            shape = RoundedCornerShape(dimen.cardCorner),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            textStyle = TextStyle(fontSize = dimen.fontM),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder,
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite
            )
        )
    }
}
