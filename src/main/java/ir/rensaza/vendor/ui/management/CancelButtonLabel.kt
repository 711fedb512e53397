package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

private class CancelButtonLabel(
    private val dimen: AdaptiveDimens
) {
    @Composable
    operator fun RowScope.invoke() {
        Text("\u0627\u0646\u0635\u0631\u0627\u0641", fontSize = dimen.fontM)
    }
}
