package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeliveryDining
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.coolGray
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.lightGray
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack

@Composable
private fun CouriersSection(model: ManagementViewModel, dimens: AdaptiveDimens, onBack: () -> Unit) {
    // Every new uiState value recomposes the screen and the dialog together.
    val uiState by model.uiState.collectAsState()
    Column(Modifier.fillMaxSize().background(pureWhite)) {
        Surface(color = pureWhite, shadowElevation = dimens.elevationS) {
            Row(
                Modifier.fillMaxWidth().padding(dimens.spacingL),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null) }
                // The title's weight takes all leftover width, which pushes the add button to the
                // far end of the bar.
                Text("پیک‌ها", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = textBlack, modifier = Modifier.weight(1f))
                IconButton(onClick = { model.showAddCourier(true) }) { Icon(Icons.Default.Add, null) }
            }
        }
        // While loading, the whole list is replaced by the spinner, so the empty-state card only
        // appears once loading has finished with no couriers.
        if (uiState.isLoading) {
            Box(Modifier.fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator(Modifier.size(dimens.iconXL), color = primaryBlue)
            }
        } else {
            LazyColumn(
                Modifier.fillMaxSize().padding(dimens.spacingM),
                verticalArrangement = Arrangement.spacedBy(dimens.spacingM),
            ) {
                // An empty list still renders one placeholder card inside the same LazyColumn,
                // keeping its padding and spacing.
                if (uiState.couriers.isEmpty()) {
                    item {
                        Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = pureWhite)) {
                            Column(
                                Modifier.fillMaxWidth().padding(dimens.spacingXL),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Icon(Icons.Default.DeliveryDining, null, Modifier.size(dimens.iconXL), tint = coolGray)
                                Spacer(Modifier.height(dimens.spacingM))
                                Text("پیکی هنوز تعریف نشده", fontSize = dimens.fontM, color = coolGray)
                            }
                        }
                    }
                } else {
                    // Rows are laid out by position; each one reads its courier from the current state.
                    items(uiState.couriers.indices.toList()) { index ->
                        val c = uiState.couriers[index]
                        Card(
                            Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(dimens.cardCornerM),
                            colors = CardDefaults.cardColors(containerColor = pureWhite),
                            border = BorderStroke(dimens.borderThin, lightGray),
                        ) {
                            Row(Modifier.fillMaxWidth().padding(dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(c.name, fontSize = dimens.fontM, fontWeight = FontWeight.Medium, color = textBlack)
                                    // A blank phone shows no second line, so that row holds only
                                    // the name.
                                    if (c.phone.isNotBlank()) Text(c.phone, fontSize = dimens.fontXS, color = coolGray)
                                }
                                // The delete call takes the courier's id, not its row position,
                                // and runs immediately with no confirmation.
                                IconButton(onClick = { model.deleteCourier(c.id) }) {
                                    Icon(Icons.Default.Delete, null, tint = errorRed)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The two fields are remembered inside this branch, so closing the dialog drops the text and
    // reopening it always starts with empty fields.
    if (uiState.showAddCourier) {
        val nameState = remember { mutableStateOf("") }
        val phoneState = remember { mutableStateOf("") }
        // With the platform default width off, the dialog spans the window less the spacingL
        // padding instead of the platform's narrower default.
        Dialog(onDismissRequest = { model.showAddCourier(false) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Surface(
                Modifier.fillMaxWidth().padding(dimens.spacingL),
                shape = RoundedCornerShape(dimens.cardCornerL),
                color = pureWhite,
            ) {
                // Scrolling keeps the fields and buttons reachable when the available height is
                // short.
                Column(Modifier.padding(dimens.spacingXL).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(dimens.spacingM)) {
                    Text("افزودن پیک", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = textBlack)
                    OutlinedTextField(nameState.value, { nameState.value = it }, label = { Text("نام") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                    OutlinedTextField(phoneState.value, { phoneState.value = it }, label = { Text("تلفن (اختیاری)") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                    // Alignment.End packs both buttons at the end edge, with spacingM between
                    // them.
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM, Alignment.End)) {
                        // Cancel and outside-dismiss make the same call, so both discard what was
                        // typed.
                        TextButton(onClick = { model.showAddCourier(false) }) { Text("انصراف") }
                        // Only the name is required; the phone may be blank. This screen never
                        // closes the dialog after a submit. It stays open until showAddCourier
                        // turns false in the state.
                        Button(
                            onClick = { model.addCourier(nameState.value, phoneState.value) },
                            enabled = nameState.value.isNotBlank(),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                        ) { Text("ثبت") }
                    }
                }
            }
        }
    }
}
