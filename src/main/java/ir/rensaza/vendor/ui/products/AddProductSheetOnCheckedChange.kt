package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

/**
 * Unchecking only flips the flag; prices cleared when it was checked are not restored and stay
 * empty.
 */
@Suppress("FunctionNaming")
private class AddProductSheetOnCheckedChange(
    private val isMultiItemState: MutableState<Boolean>,
    private val productPriceState: MutableState<String>,
    private val productOldPriceState: MutableState<String>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        isMultiItemState.value = checked
        // Multi-item products are priced per item, so the single prices are cleared.
        if (checked) {
            productPriceState.value = ""
            productOldPriceState.value = ""
        }
    }
}
