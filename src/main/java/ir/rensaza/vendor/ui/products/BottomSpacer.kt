package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

// Leaves room below the last item so the floating button does not cover it.
private class BottomSpacer(
    private val dimen: AdaptiveDimens
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The height matches a large button plus its margin, e.g. 56dp + 24dp = 80dp, so the last
        // row can scroll clear.
        Spacer(modifier = Modifier.height(dimen.buttonHeightL + dimen.spacingXXL))
    }
}
