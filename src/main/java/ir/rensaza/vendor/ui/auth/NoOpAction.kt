/*
 * Shared do-nothing callback for any parameter that needs a () -> Unit.
 */
package ir.rensaza.vendor.ui.auth

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
