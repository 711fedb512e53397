/*
 * Value-change handler that writes each edited text straight into the shared search query state.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class SearchQueryChange(
    private val searchQuery: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        searchQuery.value = it
    }
}
