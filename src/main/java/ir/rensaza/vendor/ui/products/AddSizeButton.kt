/*
 * Draws a filled primaryBlue confirm button whose height and corner radius come from
 * AdaptiveDimens and whose content is AddSizeButtonLabel. The button works only on the shared
 * new-size state holders. It reads the name and price to decide whether it is enabled, and it
 * hands all holders plus onAddSize to an AddSizeClick that runs on click.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

internal class AddSizeButton(
    private val dimen: AdaptiveDimens,
    private val newSizePrice: MutableState<String>,
    private val newSizeName: MutableState<String>,
    private val onAddSize: Function2<String, Long, Unit>,
    private val showAddSizeDialog: MutableState<Boolean>,
    private val newSizeOldPrice: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
        val shape = RoundedCornerShape(dimen.cardCornerS)
        val modifier = Modifier.height(dimen.buttonHeightS)
        // Both the name and the price must hold non-whitespace text; the old price is not checked.
        // For example, name "Large" with price "" leaves the button disabled.
        val enabled = newSizeName.value.isNotBlank() && newSizePrice.value.isNotBlank()

        // Reuse the click handler until one of its inputs changes
        val onClick = remember(newSizePrice, newSizeName, onAddSize, showAddSizeDialog, newSizeOldPrice) {
            // The keys compare the state holder objects, not their text, so typing into the fields
            // does not rebuild this handler.
            AddSizeClick(onAddSize, newSizePrice, newSizeName, showAddSizeDialog, newSizeOldPrice)
        }

        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            shape = shape,
            colors = colors,
            content = AddSizeButtonLabel(dimen),
        )
    }
}
