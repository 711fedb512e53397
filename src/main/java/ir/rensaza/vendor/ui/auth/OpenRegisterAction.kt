/*
 * Builds a view intent for a fixed registration web address and hands it to the given context, so
 * an installed browser can open it.
 */
package ir.rensaza.vendor.ui.auth

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the vendor registration page in a browser.
 */
internal class OpenRegisterAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://shop.example/vendor-register.html"))
        context.startActivity(intent)
    }
}
