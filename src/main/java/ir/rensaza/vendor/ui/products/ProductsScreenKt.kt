package ir.rensaza.vendor.ui.products

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Read and write helpers for the remembered states of the product screen composables.

private fun editProductSheetLambda115(galleryUrl: MutableState<String>): String = galleryUrl.value

private fun editProductSheetLambda118(extraGalleryUrls: MutableState<String>): String = extraGalleryUrls.value

private fun editProductSheetLambda121(linkedProductIds: MutableState<String>): String = linkedProductIds.value

private fun editProductSheetLambda124(tags: MutableState<String>): String = tags.value

private fun editProductSheetLambda127(weight: MutableState<String>): String = weight.value

/**
 * Boolean toggles come in pairs, with a read here and a write just below, both going to the same
 * MutableState.
 */
private fun editProductSheetLambda130(lowStockAlert: MutableState<Boolean>): Boolean = lowStockAlert.value

private fun editProductSheetLambda131(lowStockAlert: MutableState<Boolean>, it: Boolean) { lowStockAlert.value = it }

private fun editProductSheetLambda133(autoRestock: MutableState<Boolean>): Boolean = autoRestock.value

private fun editProductSheetLambda134(autoRestock: MutableState<Boolean>, it: Boolean) { autoRestock.value = it }

private fun editProductSheetLambda136(sizes: MutableState<List<ProductSize>>): List<ProductSize> = sizes.value

private fun editProductSheetLambda139(sizeRaw: MutableState<String>): String = sizeRaw.value

private fun editProductSheetLambda142(alwaysShow: MutableState<Boolean>): Boolean = alwaysShow.value

private fun editProductSheetLambda143(alwaysShow: MutableState<Boolean>, it: Boolean) { alwaysShow.value = it }

private fun editProductSheetLambda145(stickyPriority: MutableState<Boolean>): Boolean = stickyPriority.value

private fun editProductSheetLambda146(stickyPriority: MutableState<Boolean>, it: Boolean) { stickyPriority.value = it }

private fun editProductSheetLambda148(productionDays: MutableState<Boolean>): Boolean = productionDays.value

private fun editProductSheetLambda149(productionDays: MutableState<Boolean>, it: Boolean) { productionDays.value = it }

private fun editProductSheetLambda151(requestedContent: MutableState<String>): String = requestedContent.value

/**
 * Only reads are offered for uiState and categorySheetProduct, because they are State rather than
 * MutableState.
 */
private fun productsScreenLambda4(uiState: State<ProductsUiState>): ProductsUiState = uiState.value

/**
 * This may return null, and callers must handle that before using the product.
 */
private fun productsScreenLambda5(categorySheetProduct: State<VendorProduct?>): VendorProduct? = categorySheetProduct.value

private fun productsScreenLambda8(searchQuery: MutableState<String>, it: String) { searchQuery.value = it }

private fun productsScreenLambda35(editName: MutableState<String>, it: String) { editName.value = it }

/**
 * The state holds a function, and assigning it swaps the callback that later readers invoke.
 * Whatever was set last wins.
 */
private fun productsScreenLambda38(onEditFeatureOverride: MutableState<(String) -> Unit>, it: (String) -> Unit) { onEditFeatureOverride.value = it }

/**
 * Passing null is allowed and leaves the state empty.
 */
private fun productsScreenLambda41(editFeaturePickerProduct: MutableState<VendorProduct?>, it: VendorProduct?) { editFeaturePickerProduct.value = it }

private fun productsScreenLambda44(editSubSubMain: MutableState<VendorCategory?>, it: VendorCategory?) { editSubSubMain.value = it }

/**
 * Although the parameter is named like a callback, this assigns the state directly and invokes
 * nothing.
 */
private fun productCardLambda50(onInitialStockChange: MutableState<String>, it: String) { onInitialStockChange.value = it }

private fun productCardLambda53(onGalleryUrlChange: MutableState<String>, it: String) { onGalleryUrlChange.value = it }

private fun productCardLambda56(onExtraGalleryUrlsRawChange: MutableState<String>, it: String) { onExtraGalleryUrlsRawChange.value = it }

private fun sizeItemRowLambda63(onColorChange: MutableState<String>, it: String) { onColorChange.value = it }

private fun sizeItemRowLambda66(onPriceChange: MutableState<String>, it: String) { onPriceChange.value = it }

private fun sizeItemRowLambda69(onWeightChange: MutableState<String>, it: String) { onWeightChange.value = it }

private fun inventoryQuantityControlLambda72(onStockChange: MutableState<String>, it: String) { onStockChange.value = it }

private fun addProductSheetLambda78(onGalleryUrlChange: MutableState<String>, it: String) { onGalleryUrlChange.value = it }

private fun addProductSheetLambda81(onExtraGalleryUrlsRawChange: MutableState<String>, it: String) { onExtraGalleryUrlsRawChange.value = it }

private fun addProductSheetLambda84(onLinkedProductIdsRawChange: MutableState<String>, it: String) { onLinkedProductIdsRawChange.value = it }

private fun addProductSheetLambda87(onQuantityStepChange: MutableState<String>, it: String) { onQuantityStepChange.value = it }

private fun addProductSheetLambda90(onTagsRawChange: MutableState<String>, it: String) { onTagsRawChange.value = it }

private fun addProductSheetLambda93(onWeightChange: MutableState<String>, it: String) { onWeightChange.value = it }

/**
 * The add sheet keeps sizes as three-string triples while the edit sheet uses ProductSize, so the
 * two lists are not interchangeable. The whole list is replaced on every change.
 */
private fun addProductSheetLambda102(onSizesChange: MutableState<List<Triple<String, String, String>>>, it: List<Triple<String, String, String>>) { onSizesChange.value = it }

private fun addProductSheetLambda105(nameError: MutableState<String>, it: String) { nameError.value = it }

private fun addProductSheetLambda111(addProductState: MutableState<String>, it: String) { addProductState.value = it }

private fun editProductSheetLambda116(onGalleryUrlChange: MutableState<String>, it: String) { onGalleryUrlChange.value = it }

private fun editProductSheetLambda119(onExtraGalleryUrlsRawChange: MutableState<String>, it: String) { onExtraGalleryUrlsRawChange.value = it }

private fun editProductSheetLambda122(onLinkedProductIdsRawChange: MutableState<String>, it: String) { onLinkedProductIdsRawChange.value = it }

private fun editProductSheetLambda125(onTagsRawChange: MutableState<String>, it: String) { onTagsRawChange.value = it }

private fun editProductSheetLambda128(onWeightChange: MutableState<String>, it: String) { onWeightChange.value = it }

/**
 * This replaces the whole size list, so callers pass a new list rather than altering the current
 * one.
 */
private fun editProductSheetLambda137(onSizesChange: MutableState<List<ProductSize>>, it: List<ProductSize>) { onSizesChange.value = it }

private fun editProductSheetLambda140(onSizeRawChange: MutableState<String>, it: String) { onSizeRawChange.value = it }

private fun editProductSheetLambda152(onRequestedContentChange: MutableState<String>, it: String) { onRequestedContentChange.value = it }

/**
 * The JvmName annotation keeps the JVM getter named getMAIN_CATEGORIES, so Java or reflective
 * callers must use that name. Each read goes through MAIN_CATEGORIES because there is no backing
 * field.
 */
@get:JvmName("getMAIN_CATEGORIES")
val mainCategories: List<VendorCategory>
    get() = MAIN_CATEGORIES
