/*
 * Builds the submit handler, which turns the form's text states into typed values and passes them
 * to onAdd in one call. Nothing happens unless the name is non-blank, and the name is passed on
 * untrimmed.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState

private fun SubmitProductAction(
    onAdd: (String, String, Long, Long?, String, List<ProductSize>, String, Int) -> Unit,
    productName: MutableState<String>,
    isMultiItem: MutableState<Boolean>,
    itemsList: MutableState<List<Triple<String, String, String>>>,
    productPrice: MutableState<String>,
    productOldPrice: MutableState<String>,
    selectedCategory: MutableState<String>,
    productDescription: MutableState<String>,
    selectedImageBase64: MutableState<String?>,
    productQuantity: MutableState<String>,
): () -> Unit {
    return {
                        if (productName.value.isNotBlank()) {
                            // In multi-item mode, only rows whose first and second fields are both
                            // non-blank become ProductSize entries. The second field is parsed as
                            // a Long, with 0 on failure, and the third as a Long or null. For
                            // example, ("L", "12x", "") gives ProductSize("L", 0, null, true).
                            val sizesList = if (isMultiItem.value) {
                                itemsList.value.filter { it.first.isNotBlank() && it.second.isNotBlank() }
                                    .map { ProductSize(it.first, it.second.toLongOrNull() ?: 0L, it.third.toLongOrNull(), true) }
                            } else emptyList()

                            // In multi-item mode the price is sent as 0 and there is no old price.
                            // Otherwise an unparsable price becomes 0 and an unparsable old price
                            // becomes null.
                            val finalPrice = if (isMultiItem.value) 0L else productPrice.value.toLongOrNull() ?: 0L
                            val finalOldPrice = if (isMultiItem.value) null else productOldPrice.value.toLongOrNull()
                            
                            // Handle category prefixes if any
                            val finalCategory = selectedCategory.value.let {
                                // Only one prefix is removed, so "main_vendor_x" becomes
                                // "vendor_x".
                                when {
                                    it.startsWith("main_") -> it.removePrefix("main_")
                                    it.startsWith("vendor_") -> it.removePrefix("vendor_")
                                    else -> it
                                }
                            }

                            // A missing image is sent as an empty string and an unparsable
                            // quantity as 0.
                            onAdd(
                                productName.value,
                                productDescription.value,
                                finalPrice,
                                finalOldPrice,
                                selectedImageBase64.value ?: "",
                                sizesList,
                                finalCategory,
                                productQuantity.value.toIntOrNull() ?: 0
                            )
                        }
                    }
}
