package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite

/**
 * Uses its own shadow modifier because the card's built-in elevation is zero, so the shadow is
 * drawn only once.
 */
private class ManagementCardItem(
    private val dimen: AdaptiveDimens,
    private val uiState: State<ManagementUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Padding comes before the shadow, so the shadow is drawn inside the outer gap and uses
        // the card's rounded shape.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimen.spacingL)
                .shadow(dimen.elevationM, RoundedCornerShape(dimen.cardCornerL)),
            shape = RoundedCornerShape(dimen.cardCornerL),
            colors = CardDefaults.cardColors(containerColor = pureWhite),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            content = managementCardContent(dimen, uiState),
        )
    }
}
