/*
 * Renders the confirm button of the add-category sheet. When the caller's categoryName is not
 * blank, a tap sends the name to viewModel.addVendorCategory and then hides the sheet through
 * showAddCategorySheet.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue

/**
 * Slot content for the add-category sheet's confirm button. The caller owns the name and
 * sheet-visibility states; this class reads and writes them but never creates them.
 */
internal class AddCategoryConfirmButton(
    private val dimen: AdaptiveDimens,
    private val categoryName: MutableState<String>,
    private val viewModel: ProductsViewModel,
    private val showAddCategorySheet: MutableState<Boolean>
) : @Composable () -> Unit {

    override @androidx.compose.runtime.Composable
    fun invoke() {
        // The colours, the corner shape and the height modifier are rebuilt on every composition
        // from the theme colour and dimen.
        val colors = ButtonDefaults.buttonColors(
                containerColor = primaryBlue
            )
            val cornerShape = RoundedCornerShape(dimen.cardCornerS)
            val modifier = Modifier.height(dimen.buttonHeightS)
            // Reading categoryName.value for enabled makes the button recompose and switch on or
            // off as the name changes. For example, "  " keeps it disabled and "a" enables it.
            Button(
                onClick = {
                    if (categoryName.value.isNotBlank()) {
                        // The blank check is repeated here because enabled only reflects the last
                        // composition. The sheet closes only after a non-blank name is submitted;
                        // a blank name leaves it open.
                        viewModel.addVendorCategory(categoryName.value)
                        // The sheet is hidden only after the add call returns. categoryName is not
                        // cleared here, so the text stays in the caller's state.
                        showAddCategorySheet.value = false
                    }
                },
                modifier = modifier,
                enabled = categoryName.value.isNotBlank(),
                shape = cornerShape,
                colors = colors,
            ) {
                // The label is sized from dimen.fontM and drawn in bold.
                Text(
                    "افزودن",
                    fontSize = dimen.fontM,
                    fontWeight = FontWeight.Bold,
                )
            }
    }
}
