/*
 * Toggles a star filter: for star 4 a click sends "rating_4", or "all" if "rating_4" is already
 * selected.
 */
package ir.rensaza.vendor.ui.reviews

class RatingToggleFilterClick(
    private val onFilterClick: (String) -> Unit,
    private val selectedFilter: String,
    private val star: Int
) : () -> Unit {
    override fun invoke() {
        onFilterClick(if (selectedFilter == "rating_$star") "all" else "rating_$star")
    }
}
