package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection

import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textGray

// Dashboard entry: creates the view model, starts the first load, lays the content out right to
// left and shows a loading, error or report view.
@Composable
fun DashboardScreen() {
    val dimens = adaptiveDimens()
    // The view model is kept only while this screen stays in composition. Leaving and re-entering
    // creates a new one, and the effect below then loads the data again.
    val viewModel = remember { DashboardViewModel() }
    val uiState by viewModel.uiState.collectAsState()

    // A Unit key runs this once per entry into composition, not on each recomposition, so state
    // changes from the load do not restart it.
    LaunchedEffect(Unit) {
        viewModel.loadAllData()
    }

    // Under right-to-left layout, Start and TopStart mean the right edge, so every child aligned
    // to Start below sits on the right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(pureWhite),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading is checked before error, so an error still held in state stays hidden while
            // isLoading is true.
            if (uiState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(dimens.iconXL),
                            color = primaryBlue
                        )
                        Spacer(Modifier.height(dimens.spacingS))
                        Text("در حال بارگذاری...", color = textGray, fontSize = dimens.fontS)
                    }
                }
            } else if (uiState.error != null) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.padding(dimens.spacingXXL),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Default.ErrorOutline,
                            contentDescription = null,
                            modifier = Modifier.size(dimens.iconXL * 1.5f),
                            tint = errorRed
                        )
                        Spacer(Modifier.height(dimens.spacingM))
                        // This branch is reached only when error is non-null. The value is read
                        // again through the delegated state, which does not smart-cast, hence the
                        // assertion.
                        Text(
                            uiState.error!!,
                            color = errorRed,
                            fontSize = dimens.fontM,
                            textAlign = TextAlign.Center
                        )
                        Spacer(Modifier.height(dimens.spacingL))
                        // Retry calls the same load that runs on first entry.
                        Button(
                            onClick = { viewModel.loadAllData() },
                            modifier = Modifier.height(dimens.buttonHeight),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
                        ) { Text("تلاش مجدد") }
                    }
                }
            } else {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ReportTabs(uiState.selectedReport, dimens) { viewModel.selectReport(it) }

                    // Keys are matched as exact strings. A selected key not listed here shows the
                    // tabs with nothing beneath them.
                    when (uiState.selectedReport) {
                        "performance" -> PerformanceTab(uiState, dimens)
                        "sales" -> SalesReportTab(uiState, dimens)
                        "products_report" -> ProductsReportTab(uiState, dimens)
                        "overview" -> OverviewTab(uiState, dimens)
                        "dine_in" -> DineInReportTab(uiState, dimens)
                        "deposit" -> DepositReportTab(uiState, dimens)
                    }
                }
            }
        }
    }
}
