package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textGray

private fun setSizeFlag(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }
private fun sizeFlagValue(state: MutableState<Boolean>) = state.value
private fun sizeTextValue(state: MutableState<String>) = state.value
private fun sizeLabelValue(state: MutableState<String>) = state.value
private fun sizeInputValue(state: MutableState<String>) = state.value

/**
 * Stock editor that reports the typed quantity only on the save button. Typing alone never calls
 * onSave.
 */
@Composable
private fun InventoryQuantityControl(
    product: VendorProduct,
    dimens: AdaptiveDimens,
    onSave: (Int) -> Unit
) {
    // فقط ورودی عددی؛ بدون اسلایدر.
    val textState = remember(product.id, product.stockQuantity) {
        // Keyed on id and stock so the draft resets when the product or its saved quantity
        // changes. A stock of zero or less shows an empty field with the placeholder. Saving that
        // empty field sends 0, which shows empty again.
        mutableStateOf(if (product.stockQuantity > 0) product.stockQuantity.toString() else "")
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = textState.value,
            // Keep digits only, at most four of them
            onValueChange = { new -> textState.value = new.filter { it.isDigit() }.take(4) },
            modifier = Modifier
                .width(96.dp)
                .height(dimens.buttonHeightS),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            placeholder = { Text("بی‌نهایت", fontSize = dimens.fontXS, color = textGray) },
            shape = RoundedCornerShape(dimens.cardCornerS),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder)
        )
        Spacer(Modifier.width(dimens.spacingS))
        Button(
            onClick = { onSave(textState.value.toIntOrNull() ?: 0) },
            modifier = Modifier.height(dimens.buttonHeightS),
            shape = RoundedCornerShape(dimens.cardCornerS),
            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
            contentPadding = PaddingValues(horizontal = dimens.spacingM, vertical = 0.dp)
        ) { Text("ثبت", fontSize = dimens.fontXS, color = pureWhite, fontWeight = FontWeight.Bold) }
    }
}
