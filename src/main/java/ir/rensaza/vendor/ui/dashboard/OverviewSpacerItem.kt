/*
 * Supplies a fixed-height gap as the content of one lazy list entry, so it can sit between
 * dashboard sections like any other item.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class OverviewSpacerItem(
    private val dimens: AdaptiveDimens,
): @Composable (LazyItemScope) -> Unit{
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // The height comes from the shared dimension set, so the gap scales with it.
        Spacer(modifier = Modifier.height(dimens.spacingM))
    }
}
