/*
 * Shows a clear button only while the search query holds text; a click runs ClearSearchAction to
 * empty it.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

@Composable
internal fun ClearSearchButton(
    searchQuery: MutableState<String>,
    dimen: AdaptiveDimens
) {
    if (searchQuery.value.isNotEmpty()) {
        // Keying remember on the state object keeps one handler instance across recompositions
        // until another state is passed.
        IconButton(
            onClick = remember(searchQuery) { ClearSearchAction(searchQuery) },
            content = {
                ClearIcon(dimen)
            }
        )
    }
}
