package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen

private val GreenLight = Color(0xFFE8F5E9)
private val SurfaceGray = Color(0xFFF5F5F5)

@Composable
fun ManagementScreen(
    onLogout: () -> Unit = {}
) {
    val dimens = adaptiveDimens()
    // remember keeps one instance across recompositions, but a new one is created each time this
    // screen re-enters composition.
    val viewModel = remember { ManagementViewModel() }
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Keyed on Unit, so the initial load runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadAllData() }

    // The management screen is always laid out right-to-left.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Box(modifier = Modifier.fillMaxSize().background(pureWhite)) {
            // A null section shows the menu; every section's back action calls clearSelection to
            // return here.
            if (uiState.selectedSection == null) {
                LazyColumn(
                    modifier            = Modifier.fillMaxSize()
                ) {
                    item { ManagementHeader(dimens) }
                    item { ManagementLogoutCard(dimens, onLogout) }
                    item {
                        ManagementGrid(dimens) { section ->
                            viewModel.selectSection(section)
                            // Only these two sections fetch fresh data when opened. The keys must
                            // match the strings matched in the when below.
                            if (section == "couriers") viewModel.loadCouriers()
                            if (section == "users")    viewModel.loadCustomers()
                        }
                    }
                }
            } else {
                // Any key not listed here falls through to the placeholder.
                when (uiState.selectedSection) {
                    "couriers" -> CouriersSection(viewModel, dimens) { viewModel.clearSelection() }
                    "users" -> UsersSection(viewModel, dimens) { viewModel.clearSelection() }
                    "settings" -> SettingsSection(viewModel, dimens) { viewModel.clearSelection() }
                    "history" -> HistorySection(viewModel, dimens) { viewModel.clearSelection() }
                    "password" -> ChangePasswordSection(viewModel, dimens) { viewModel.clearSelection() }
                    else -> PlaceholderSection(uiState.selectedSection ?: "", dimens) { viewModel.clearSelection() }
                }
            }

            uiState.successMessage?.let { msg ->
                LaunchedEffect(msg) { viewModel.clearSuccess() }
                Snackbar(
                    modifier       = Modifier.align(Alignment.BottomCenter).padding(dimens.spacingXL),
                    shape            = RoundedCornerShape(dimens.cardCorner),
                    containerColor   = successGreen,
                    contentColor     = pureWhite
                ) { Text(text = msg, fontSize = dimens.bodyFont) }
            }

            // Drawn after the success bar at the same position, so when both are set the error
            // covers it.
            uiState.error?.let { msg ->
                LaunchedEffect(msg) { viewModel.clearError() }
                Snackbar(
                    modifier       = Modifier.align(Alignment.BottomCenter).padding(dimens.spacingXL),
                    shape            = RoundedCornerShape(dimens.cardCorner),
                    containerColor   = errorRed,
                    contentColor     = pureWhite
                ) { Text(text = msg, fontSize = dimens.bodyFont) }
            }
        }
    }
}
