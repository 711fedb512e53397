/*
 * Click handler that resets the shared search query state to an empty string.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

internal class ClearSearchAction(
    private val searchQuery: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        searchQuery.value = ""
    }
}
