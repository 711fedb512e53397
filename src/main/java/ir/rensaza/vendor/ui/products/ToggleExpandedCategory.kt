package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

/**
 * Flips the menu state on every call, so two calls restore it.
 */
internal class ToggleExpandedCategory(
    private val expandedCategory: MutableState<Boolean>
) : (Boolean) -> Unit {
    // The requested state is ignored; the menu simply toggles.
    override fun invoke(expanded: Boolean) {
        setExpandedCategory(this.expandedCategory, !getExpandedCategory(this.expandedCategory))
    }
}
