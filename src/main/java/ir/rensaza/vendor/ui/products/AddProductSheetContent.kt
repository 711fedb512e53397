/*
 * Renders the add-product bottom sheet as one scrollable Compose form. Every value it shows lives
 * in MutableState objects handed in by the caller, so typing, toggling and picking write straight
 * back into that state, and each recomposition reads it again. The image is kept as a base64
 * string. The pick button either starts the content picker or, once an image exists, hands the
 * image to the editor callback, whose result replaces it. A multi-item switch disables and clears
 * the two price fields and shows the item list instead. The submit button is enabled only for a
 * valid form, and it converts the text fields to numbers before passing everything to onAdd in one
 * call.
 */
package ir.rensaza.vendor.ui.products

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.utils.ImageUtils
import kotlin.Triple

/** Scrollable body of the add-product bottom sheet (form fields + actions). */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun AddProductSheetContent(
    dimen: AdaptiveDimens,
    productName: MutableState<String>,
    productDescription: MutableState<String>,
    expandedCategory: MutableState<Boolean>,
    productQuantity: MutableState<String>,
    isMultiItem: MutableState<Boolean>,
    itemsList: MutableState<List<Triple<String, String, String>>>,
    productPrice: MutableState<String>,
    productOldPrice: MutableState<String>,
    selectedCategory: MutableState<String>,
    onAdd: (String, String, Long, Long, String, List<ProductSize>, String?, Int) -> Unit,
    selectedImageBase64: MutableState<String?>,
    onOpenImageEditor: (String?, (String?) -> Unit) -> Unit,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
    categories: List<VendorCategory>
) {
    // Padding is applied before verticalScroll, so it stays outside the scrolling region, and
    // content taller than the sheet can still be reached, for example when the item list is shown.
    Column(
        modifier = Modifier
            .padding(horizontal = dimen.spacingXL, vertical = dimen.spacingL)
            .verticalScroll(rememberScrollState())
    ) {
        // Top handle
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimen.spacingL),
            contentAlignment = Alignment.Center
        ) {
            // The drag-handle bar is a small rounded grey strip centred by the outer full-width
            // box; it has no click or drag handling of its own.
            Box(
                modifier = Modifier
                    .width(dimen.iconXL)
                    .height(dimen.spacingS)
                    .clip(RoundedCornerShape(dimen.spacingXS))
                    .background(Color(0xFFDDDDDD))
            )
        }

        // Subtitle/title
        Text("افزودن محصول جدید", color = textBlack, fontSize = dimen.fontL, fontWeight = FontWeight.Bold)
        Text("اطلاعات محصول را وارد کنید", color = textGray, fontSize = dimen.fontS)

        Spacer(Modifier.height(dimen.spacingL))

        // Image Picker Row
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The preview tile has a fixed imageM size; clip comes before background and border,
            // so both follow the rounded corners.
            Box(
                modifier = Modifier
                    .size(dimen.imageM)
                    .clip(RoundedCornerShape(dimen.cardCorner))
                    .background(Color(0xFFF5F5F5))
                    .border(dimen.borderThickness, cardBorder, RoundedCornerShape(dimen.cardCorner)),
                contentAlignment = Alignment.TopStart
            ) {
                // The elvis fallback runs only when no base64 string is set, because the let block
                // otherwise returns Unit. A string that is set but decodes to null takes the inner
                // else and also shows the camera icon. The decoded bitmap is remembered per base64
                // value, so decoding repeats only when the string changes, not on every
                // recomposition.
                selectedImageBase64.value?.let { base64 ->
                    val bitmap = remember(base64) { ImageUtils.base64ToBitmap(base64) }
                    if (bitmap != null) {
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "تصویر محصول",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimen.iconM), tint = textGray)
                    }
                } ?: Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimen.iconM), tint = textGray)
            }
            
            Spacer(Modifier.width(dimen.spacingL))
            
            Column {
                Text("تصویر محصول", color = textBlack, fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
                // The hint text and its colour both follow whether an image is set, matching the
                // pick button's two roles below.
                Text(
                    if (selectedImageBase64.value != null) "برای ویرایش کلیک کنید" else "برای محصول عکس انتخاب کنید",
                    color = if (selectedImageBase64.value != null) primaryBlue else textGray,
                    fontSize = dimen.fontS
                )

                Spacer(Modifier.height(dimen.spacingS))

                Row(horizontalArrangement = Arrangement.spacedBy(dimen.spacingS)) {
                    // This one button has two actions, chosen at click time: with no image it
                    // launches the picker, and with an image it opens the editor on the current
                    // string.
                    Button(
                        onClick = { 
                            val current = selectedImageBase64.value
                            if (current != null) {
                                // The editor reports back through this callback, which writes its
                                // result, null included, straight into selectedImageBase64 and so
                                // redraws the preview and the labels.
                                onOpenImageEditor(current) { edited ->
                                    selectedImageBase64.value = edited
                                }
                            } else {
                                // The argument is the MIME filter for the content picker; this
                                // sheet only starts the picker and does not read the returned Uri
                                // itself.
                                launcher.launch("image/*")
                            }
                        },
                        modifier = Modifier.height(dimen.buttonHeightS),
                        shape = RoundedCornerShape(dimen.cardCornerS),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                        contentPadding = PaddingValues(horizontal = dimen.spacingL)
                    ) { AddProductPickImageLabel(dimen, selectedImageBase64) }

                    // The remove button appears only while an image is set; setting the state to
                    // null switches the tile back to the icon and the pick button back to
                    // launching the picker.
                    if (selectedImageBase64.value != null) {
                        OutlinedButton(
                            onClick = { selectedImageBase64.value = null },
                            modifier = Modifier.height(dimen.buttonHeightS),
                            shape = RoundedCornerShape(dimen.cardCornerS),
                            colors = ButtonDefaults.outlinedButtonColors(contentColor = errorRed),
                            border = androidx.compose.foundation.BorderStroke(dimen.borderThickness, errorRed),
                            contentPadding = PaddingValues(horizontal = dimen.spacingM)
                        ) {
                            AddProductRemoveImageLabel(dimen)
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(dimen.spacingL))

        // Name
        OutlinedTextField(
            value = productName.value,
            onValueChange = { productName.value = it },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(dimen.cardCorner),
            textStyle = TextStyle(fontSize = dimen.fontM),
            label = { AddProductNameLabel(dimen) },
            placeholder = { AddProductNamePlaceholder(dimen) },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite,
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder
            )
        )

        Spacer(Modifier.height(dimen.spacingM))

        // Description
        OutlinedTextField(
            value = productDescription.value,
            onValueChange = { productDescription.value = it },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(dimen.cardCorner),
            textStyle = TextStyle(fontSize = dimen.fontM),
            label = { AddProductDescriptionLabel(dimen) },
            placeholder = { AddProductDescriptionPlaceholder(dimen) },
            maxLines = 2,
            singleLine = false,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite,
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder
            )
        )

        Spacer(Modifier.height(dimen.spacingM))

        // Price Row (Price & Old Price)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimen.spacingM),
            verticalAlignment = Alignment.Top
        ) {
            // This field is disabled in multi-item mode, where each item carries its own prices.
            // The value is kept as raw text and parsed only on submit, so non-numeric input is
            // accepted while typing.
            OutlinedTextField(
                value = productPrice.value,
                onValueChange = { productPrice.value = it },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(dimen.cardCorner),
                textStyle = TextStyle(fontSize = dimen.fontM),
                label = { AddProductPriceLabel(dimen) },
                placeholder = { AddProductPricePlaceholder(dimen) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                enabled = !isMultiItem.value,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite,
                    unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                )
            )
            // The same rules as the price field apply here; on submit, an empty or unparsable old
            // price is sent as 0.
            OutlinedTextField(
                value = productOldPrice.value,
                onValueChange = { productOldPrice.value = it },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(dimen.cardCorner),
                textStyle = TextStyle(fontSize = dimen.fontM),
                label = { AddProductOldPriceLabel(dimen) },
                placeholder = { AddProductOldPricePlaceholder(dimen) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                enabled = !isMultiItem.value,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite,
                    unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                )
            )
        }

        Spacer(Modifier.height(dimen.spacingM))

        // Category Selector
        ExposedDropdownMenuBox(
            expanded = expandedCategory.value,
            onExpandedChange = { expandedCategory.value = !expandedCategory.value }
        ) {
            // The surrounding box flips expandedCategory on each expand request; the menu receives
            // that state and selectedCategory, both owned by the caller.
            AddProductCategoryMenu(
                categories = categories,
                dimen = dimen,
                expandedCategory = expandedCategory,
                selectedCategory = selectedCategory
            )
        }

        Spacer(Modifier.height(dimen.spacingM))

        // Quantity
        OutlinedTextField(
            value = productQuantity.value,
            onValueChange = { productQuantity.value = it },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(dimen.cardCornerS),
            textStyle = TextStyle(fontSize = dimen.fontM),
            label = { AddProductQuantityLabel(dimen) },
            placeholder = { AddProductQuantityPlaceholder(dimen) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite,
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder
            )
        )

        Spacer(Modifier.height(dimen.spacingM))

        // Multi-Item Toggle
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("چند ایتم دارد؟", color = textBlack, fontSize = dimen.fontM)
                Spacer(Modifier.width(dimen.spacingS))
                Text("(سایزهای مختلف)", color = textGray, fontSize = dimen.fontS)
            }
            // Turning the switch on blanks both price fields, so the disabled fields do not show
            // values that submit would ignore anyway. Turning it off leaves them empty and keeps
            // itemsList unchanged.
            Switch(
                checked = isMultiItem.value,
                onCheckedChange = { 
                    isMultiItem.value = it
                    if (it) {
                        productPrice.value = ""
                        productOldPrice.value = ""
                    }
                },
                modifier = Modifier.height(dimen.switchHeight),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = pureWhite,
                    checkedTrackColor = primaryBlue
                )
            )
        }

        // The item editor is shown, with animation, only in multi-item mode. Its entries stay in
        // itemsList while hidden, but submit ignores them when the switch is off.
        AnimatedVisibility(visible = isMultiItem.value) {
            AddProductItemsList(dimen, itemsList)
        }

        // The submit rule requires a non-blank name, and in multi-item mode at least one item with
        // non-blank first and second values. For example, items ("", "100", "") and ("L", "", "")
        // leave the button disabled, while adding ("L", "100", "") enables it. Price, quantity and
        // category are not checked.
        Spacer(Modifier.height(dimen.spacingL))
        
        // Submit button
        val isFormValid = productName.value.isNotBlank() && 
            (!isMultiItem.value || itemsList.value.any { it.first.isNotBlank() && it.second.isNotBlank() })
        
        // Numbers are parsed only at click time. toLongOrNull yields null for empty or non-digit
        // text, which falls back to 0, so a price typed as "12,000" or left as "" is sent as 0. In
        // multi-item mode both prices are always 0.
        Button(
            onClick = { 
                val multi = isMultiItem.value
                onAdd(
                    productName.value, 
                    productDescription.value, 
                    if (multi) 0L else productPrice.value.toLongOrNull() ?: 0L,
                    if (multi) 0L else productOldPrice.value.toLongOrNull() ?: 0L,
                    selectedCategory.value,
                    if (multi) {
                        // Every row is mapped, not only the ones that satisfied the validity rule,
                        // so a row ("", "", "") becomes ProductSize("", 0, 0). The second and
                        // third values are parsed like the prices, with 0 for unparsable text.
                        itemsList.value.map {
                            ProductSize(it.first, it.second.toLongOrNull() ?: 0L, it.third.toLongOrNull() ?: 0L)
                        }
                    } else {
                        // Single-item products send no sizes. The image is passed as the current
                        // base64 string or null. The quantity goes through toIntOrNull, so "5"
                        // gives 5, while "" or "99999999999", which is beyond Int range, gives 0.
                        emptyList()
                    },
                    selectedImageBase64.value,
                    productQuantity.value.toIntOrNull() ?: 0
                ) 
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(dimen.buttonHeightL),
            shape = RoundedCornerShape(dimen.cardCorner),
            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
            enabled = isFormValid
        ) {
            // Clickability comes from the enabled flag above; this slot only draws the button's
            // label.
            AddProductSubmitLabel(dimen)
        }

        Spacer(Modifier.height(dimen.spacingM))
    }
}

// The sheet's labels and slots, each drawn by its label class.
@Composable
private fun RowScope.AddProductPickImageLabel(dimen: AdaptiveDimens, selectedImageBase64: MutableState<String?>) =
    with(ImagePickerButtonContent(dimen, selectedImageBase64)) { Content() }

/**
 * Like the pick-image label, the remove label runs its Content through with, so the button's
 * RowScope is the receiver.
 */
@Composable
private fun RowScope.AddProductRemoveImageLabel(dimen: AdaptiveDimens) = with(DeleteButtonContent(dimen)) { Content() }

/**
 * The name, description and price slots each build their label object on every composition and
 * call its Content.
 */
@Composable
private fun AddProductNameLabel(dimen: AdaptiveDimens) = ProductNameLabel(dimen).Content()

@Composable
private fun AddProductNamePlaceholder(dimen: AdaptiveDimens) = ProductNameExample(dimen).Content()

@Composable
private fun AddProductDescriptionLabel(dimen: AdaptiveDimens) = ProductDescriptionLabel(dimen).Content()

@Composable
private fun AddProductDescriptionPlaceholder(dimen: AdaptiveDimens) = ProductDescriptionExample(dimen).Content()

@Composable
private fun AddProductPriceLabel(dimen: AdaptiveDimens) = ProductPriceLabel(dimen).Content()

@Composable
private fun AddProductPricePlaceholder(dimen: AdaptiveDimens) = ProductPriceExample(dimen).Content()

/**
 * The old-price label calls invoke on the object returned by AddProductSheetDiscountPriceLabel
 * instead of a Content method.
 */
@Composable
private fun AddProductOldPriceLabel(dimen: AdaptiveDimens) = AddProductSheetDiscountPriceLabel(dimen)()

/**
 * The old-price placeholder is drawn through invoke as well, on the object from
 * AddProductSheetOptionalLabel.
 */
@Composable
private fun AddProductOldPricePlaceholder(dimen: AdaptiveDimens) = AddProductSheetOptionalLabel(dimen)()

/**
 * The dropdown is drawn by passing this ExposedDropdownMenuBoxScope to the value CategoryDropdown
 * returns, which is why this wrapper is an extension on that scope.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.AddProductCategoryMenu(
    categories: List<VendorCategory>,
    dimen: AdaptiveDimens,
    expandedCategory: MutableState<Boolean>,
    selectedCategory: MutableState<String>
) = CategoryDropdown(categories, dimen, expandedCategory, selectedCategory)(this)

/**
 * The quantity label and hint return the result of the called composable directly, with no Content
 * or invoke step.
 */
@Composable
private fun AddProductQuantityLabel(dimen: AdaptiveDimens) = AddProductSheetQuantityLabel(dimen)

@Composable
private fun AddProductQuantityPlaceholder(dimen: AdaptiveDimens) = AddProductSheetQuantityHint(dimen)

/**
 * The submit label is an extension on RowScope because Button content runs in that scope; its body
 * comes from AddProductButtonContent.
 */
@Composable
private fun RowScope.AddProductSubmitLabel(dimen: AdaptiveDimens) = AddProductButtonContent(dimen)
