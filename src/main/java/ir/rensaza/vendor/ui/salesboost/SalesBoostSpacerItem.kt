/*
 * Draws a blank vertical gap as a lazy-list item, sized by the injected dimen.spacingM.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class SalesBoostSpacerItem(
    private val dimen: AdaptiveDimens
) {
    /**
     * Operator invoke lets callers call an instance directly, passing their item scope.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Spacer(modifier = Modifier.height(dimen.spacingM))
    }
}
