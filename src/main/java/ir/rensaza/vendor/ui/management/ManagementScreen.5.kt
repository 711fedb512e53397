package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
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
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack

// ==================== Users Section ====================
@Composable
private fun UsersSection(
    model: ManagementViewModel,
    dimens: AdaptiveDimens,
    onBack: () -> Unit
) {
    // Collecting uiState recomposes this section on every emission, including the loading flag and
    // the dialog flag.
    val state by model.uiState.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pureWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(color = pureWhite, shadowElevation = dimens.elevationS) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(dimens.spacingL),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) { BackIcon(dimens) }
                // Weight 1 lets the title take the leftover width, pushing the add button to the
                // far end of the row.
                Text(
                    text = "مدیریت کاربران",
                    fontSize = dimens.fontL,
                    fontWeight = FontWeight.Bold,
                    color = textBlack,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = { model.showAddUser(true) }) {
                    AddIcon(dimens)
                }
            }
        }

        // While loading, the spinner replaces the whole list, including the empty placeholder.
        if (state.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimens.iconXL),
                    color = primaryBlue
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimens.spacingM),
                verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
            ) {
                if (state.users.isEmpty()) {
                    item { EmptyUsers(dimens) }
                } else {
                    // Rows are keyed by position, not user id. Each handler reads state.users[idx]
                    // when clicked, so it uses whatever list is current at that moment.
                    items(state.users.indices.toList()) { idx ->
                        UserItem(
                            user = state.users[idx],
                            dimens = dimens,
                            onToggle = {
                                model.toggleUserActive(state.users[idx].id, !state.users[idx].active)
                            },
                            onDelete = { model.deleteUser(state.users[idx].id) }
                        )
                    }
                }
            }
        }
    }

    // The form fields are remembered inside this branch, so they leave composition when the dialog
    // closes and start blank with the "orders_only" role each time it reopens.
    if (state.showAddUser) {
        var fullName by remember { mutableStateOf("") }
        var phone by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        var selectedRole by remember { mutableStateOf("orders_only") }

        // Dismissing only asks the model to clear showAddUser. The dialog stays open until that
        // flag flips in uiState.
        Dialog(
            onDismissRequest = { model.showAddUser(false) },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacingL),
                shape = RoundedCornerShape(dimens.cardCornerL),
                color = pureWhite
            ) {
                AddUserForm(
                    dimens = dimens,
                    fullName = fullName,
                    onFullNameChange = { fullName = it },
                    phone = phone,
                    onPhoneChange = { phone = it },
                    password = password,
                    onPasswordChange = { password = it },
                    selectedRole = selectedRole,
                    onRoleChange = { selectedRole = it },
                    model = model
                )
            }
        }
    }
}
