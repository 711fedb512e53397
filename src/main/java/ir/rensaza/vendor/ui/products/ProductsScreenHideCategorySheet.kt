package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Its zero arity matches Function0, so it can be passed as a no-argument callback.
 */
internal class ProductsScreenHideCategorySheet(
    private val showAddCategorySheet: MutableState<Boolean>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        showAddCategorySheet.value = false
    }
}
