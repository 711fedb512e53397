/*
 * Shows a fixed password label in half-transparent gray at the adaptive medium font size, packaged
 * as an object that can fill a composable slot.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

internal class PasswordLabel(val dimen: AdaptiveDimens) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            "رمز عبور",
            color = textGray.copy(alpha = 0.5f),
            fontSize = dimen.fontM
        )
    }
}
