package ir.rensaza.vendor.ui.components

/**
 * Clears the image (sets null) and dismisses the dialog.
 */
internal class ClearAndDismissAction(
    private val onImageUpdated: (String?) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The image is cleared before the dialog is dismissed.
        onImageUpdated(null)
        onDismiss()
    }
}
