/*
 * A callback that does nothing, for slots that require an action.
 */
package ir.rensaza.vendor.ui.products

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
