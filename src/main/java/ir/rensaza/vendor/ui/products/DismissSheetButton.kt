/*
 * A composable function object that draws a text button whose click sets the shared
 * showAddCategorySheet flag to false, undoing what AddCategoryButton sets to true.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class DismissSheetButton(
    private val showAddCategorySheet: MutableState<Boolean>,
    private val dimen: AdaptiveDimens
) : @Composable () -> Unit {

    override @androidx.compose.runtime.Composable
    fun invoke() {
        TextButton(onClick = {
            showAddCategorySheet.value = false
        }) {
            Text("انصراف", fontSize = dimen.fontM)
        }
    }
}
