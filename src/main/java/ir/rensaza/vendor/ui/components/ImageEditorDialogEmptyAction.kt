/*
 * A single shared callback that does nothing when invoked.
 */
package ir.rensaza.vendor.ui.components

data object ImageEditorDialogEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
