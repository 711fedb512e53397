/*
 * Draws an EmptyState with the People icon, two fixed Persian messages and the adaptive
 * dimensions.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.runtime.Composable
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class EmptyUsersContent(
    private val dimen: AdaptiveDimens
) {
    /**
     * The receiver is not used in the body. Making this a LazyItemScope extension means it can
     * only be called inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        EmptyState(
            Icons.Default.People,
            "هیچ کاربری ثبت نشده",
            "روی دکمه + کلیک کنید",
            dimen
        )
    }
}
