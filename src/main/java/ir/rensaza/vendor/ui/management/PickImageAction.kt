/*
 * Adapts an activity-result launcher into a no-argument callback that opens the picker filtered to
 * image MIME types.
 */
package ir.rensaza.vendor.ui.management

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class PickImageAction(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        launcher.launch("image/*")
    }
}
