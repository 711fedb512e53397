/*
 * Adds a store-name settings card to a lazy list. The card holds a single-line text field bound to
 * a MutableState owned by the caller, and a full-width save button. Typing changes only that
 * state. The ManagementViewModel hears about the name only when the button passes the current text
 * to updateStoreName. The caller keeps the state, so the typed text lasts as long as the caller
 * holds on to that state object.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlue

/**
 * Contributes exactly one item to the list, wrapping the name field and button in a titled
 * SettingsCard.
 */
internal fun LazyListScope.settingsStoreItem(dimen: AdaptiveDimens, storeName: MutableState<String>, viewModel: ManagementViewModel) {
    item {
        SettingsCard("نام فروشگاه", dimen = dimen) {
            SettingsStoreNameContent(dimen, storeName, viewModel)
        }
    }
}

/**
 * The store name field and its save button; the name is saved locally through updateStoreName.
 */
@Composable
private fun SettingsStoreNameContent(dimen: AdaptiveDimens, storeName: MutableState<String>, viewModel: ManagementViewModel) {
    OutlinedTextField(
        value = storeName.value,
        onValueChange = { storeName.value = it },
        modifier = Modifier.fillMaxWidth(),
        textStyle = TextStyle(fontSize = dimen.fontM),
        singleLine = true,
        shape = RoundedCornerShape(dimen.cardCorner),
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder)
    )
    Spacer(Modifier.height(dimen.spacingM))
    Button(
        onClick = { viewModel.updateStoreName(storeName.value) },
        modifier = Modifier.fillMaxWidth().height(dimen.buttonHeightS),
        shape = RoundedCornerShape(dimen.cardCornerS),
        colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
    ) { with(SaveButtonContent(dimen)) { invoke() } }
}
