/*
 * Always resets the review filter to "all", whatever is currently selected.
 */
package ir.rensaza.vendor.ui.reviews

class RatingAllFilterClick(private val onFilterClick: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onFilterClick("all")
    }
}
