/*
 * A no-op click action: invoking it does nothing and returns Unit.
 */
package ir.rensaza.vendor.ui.management

internal object EmptyManagementAction : () -> Unit {
    override fun invoke() = Unit
}
