/*
 * Toggles the pending filter: a click sends "pending", or sends "all" if "pending" is already
 * selected.
 */
package ir.rensaza.vendor.ui.reviews

class PendingToggleFilterClick(private val onFilterClick: (String) -> Unit, private val selectedFilter: String) : () -> Unit {
    override fun invoke() {
        onFilterClick(if (selectedFilter == "pending") "all" else "pending")
    }
}
