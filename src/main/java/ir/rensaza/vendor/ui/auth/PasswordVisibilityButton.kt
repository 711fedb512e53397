/*
 * Provides a button that flips a caller-owned boolean state, which records whether the password is
 * shown, and picks its icon from that same state. Because the caller holds the state, any other
 * composable reading it sees each toggle.
 */
package ir.rensaza.vendor.ui.auth

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

internal class PasswordVisibilityButton(
    val passwordVisible: MutableState<Boolean>,
    val dimen: AdaptiveDimens
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = { setPasswordVisible(passwordVisible, !isPasswordVisible(passwordVisible)) },
            modifier = Modifier.size(dimen.avatarM)
        ) {
            Icon(
                if (isPasswordVisible(passwordVisible))
                    Icons.Default.VisibilityOff
                else
                    Icons.Default.Visibility,
                null,
                modifier = Modifier.size(dimen.iconM),
                tint = textGray
            )
        }
    }
}

private fun isPasswordVisible(passwordVisible: MutableState<Boolean>): Boolean = passwordVisible.value

private fun setPasswordVisible(passwordVisible: MutableState<Boolean>, visible: Boolean) {
    passwordVisible.value = visible
}
