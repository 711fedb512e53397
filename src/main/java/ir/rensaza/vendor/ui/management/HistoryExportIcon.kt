/*
 * Draws the history export button's icon, choosing between a spinner and a download icon from the
 * shared ManagementUiState.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

// Export button icon: a spinner while an export is running, otherwise the download icon.
internal class HistoryExportIcon(
    private val dimen: AdaptiveDimens,
    private val uiState: State<ManagementUiState>,
) {
    /**
     * Because invoke is an operator, an instance can be called like a composable function. The
     * State holder is stored rather than its value, so each recomposition reads the current flag.
     */
    @Composable
    operator fun invoke() {
        // Reading uiState.value here subscribes this composable, so the icon switches back when
        // isExporting changes.
        if (uiState.value.isExporting) {
            // The spinner uses primaryBlue like the icon, so only the shape changes while an
            // export runs.
            CircularProgressIndicator(
                modifier = Modifier.size(dimen.iconM),
                color = primaryBlue,
            )
        } else {
            // Both branches use iconM, so the button keeps its size when the spinner replaces the
            // icon.
            Icon(
                imageVector = Icons.Default.Download,
                contentDescription = null,
                modifier = Modifier.size(dimen.iconM),
                tint = primaryBlue,
            )
        }
    }

}
