package ir.rensaza.vendor.ui.products

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import ir.rensaza.vendor.ui.components.ImageEditorDialog
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.utils.ImageUtils

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProductSheet(
    dimens: AdaptiveDimens,
    product: VendorProduct,
    categories: List<VendorCategory>,
    onSave: (VendorProduct) -> Unit,
    onCancel: () -> Unit,
    onOpenImageEditor: (String?, (String?) -> Unit) -> Unit,
) {
    // Keyed on product.id, so these fields reset only when a product with a different id is
    // passed. A new object with the same id keeps the user's unsaved edits.
    var name        by remember(product.id) { mutableStateOf(product.name) }
    var description by remember(product.id) { mutableStateOf(product.description) }
    var price       by remember(product.id) { mutableStateOf(product.price.toString()) }
    var oldPrice    by remember(product.id) { mutableStateOf(product.oldPrice?.toString() ?: "") }
    var categoryId  by remember(product.id) { mutableStateOf(product.categoryId) }
    var isActive    by remember(product.id) { mutableStateOf(product.isActive) }

    var isMultiSize by remember(product.id) { mutableStateOf(product.isMultiSize) }
    var sizes       by remember(product.id) { mutableStateOf(product.sizes) }

    var tempImageBase64 by remember(product.id) { mutableStateOf<String?>(null) }
    var isRemoved by remember(product.id) { mutableStateOf(false) }
    // Not keyed on product.id, so menu and editor state survive a switch to another product.
    var showCatMenu by remember { mutableStateOf(false) }
    var showImageEditor by remember { mutableStateOf(false) }
    var tempRawImage by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current

    // The launcher is remembered across recompositions, so the result arrives here even though the
    // pick runs in another activity.
    val launcher = rememberLauncherForActivityResult(
        contract    = ActivityResultContracts.GetContent(),
        onResult    = { uri: Uri? ->
            if (uri != null) {
                // A null result means the pick is dropped with no message, and the editor dialog
                // is not opened.
                val r = ImageUtils.uriToCompressedBase64(context, uri)
                if (r != null) {
                    tempRawImage = r
                    showImageEditor = true
                }
            }
        }
    )

    // Precedence is a pending edit, then the removal flag, then the stored image. An empty stored
    // image counts as no image, so the picker opens instead of the editor.
    val displayImage = when {
        tempImageBase64 != null -> tempImageBase64
        isRemoved || product.image.isEmpty() -> null
        else -> product.image
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimens.spacingXL)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
    ) {
        // دستگیره‌ی بالای شیت
        Box(
            modifier = Modifier.fillMaxWidth().padding(bottom = dimens.spacingM),
            contentAlignment = Alignment.Center
        ) {
            // Visual handle only. The dimensions come from dimens, so its size scales with the
            // adaptive theme.
            Box(
                modifier = Modifier
                    .width(dimens.iconXL)
                    .height(dimens.spacingS)
                    .clip(RoundedCornerShape(dimens.spacingXS))
                    .background(Color(0xFFDDDDDD))
            )
        }

        Text("ویرایش محصول", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = textBlack)

        // بخش تصویر محصول
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape    = RoundedCornerShape(dimens.cardCorner),
            colors   = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5))
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(dimens.spacingL),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Strings of 50 characters or fewer are never decoded and show the grey
                // placeholder box. A longer string that fails to decode shows a bare camera icon
                // instead.
                if (displayImage != null && displayImage.length > 50) {
                    // Keyed on the string so the base64 decode runs again only when the shown
                    // image changes, not on every recomposition.
                    val bitmap = remember(displayImage) { ImageUtils.base64ToBitmap(displayImage) }
                    if (bitmap != null) {
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "تصویر محصول",
                            modifier = Modifier
                                .size(dimens.imageM)
                                .clip(RoundedCornerShape(dimens.cardCornerS))
                        )
                    } else {
                        Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimens.iconXL), tint = textGray)
                    }
                } else {
                    Box(modifier = Modifier.size(dimens.imageM).clip(RoundedCornerShape(dimens.cardCornerS)).background(Color(0xFFEEEEEE)), contentAlignment = Alignment.Center) {
                        Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimens.iconM), tint = textGray)
                    }
                }

                Spacer(modifier = Modifier.width(dimens.spacingL))

                Column {
                    Text("تصویر محصول", fontWeight = FontWeight.Bold, fontSize = dimens.fontM, color = textBlack)
                    Spacer(modifier = Modifier.height(dimens.spacingS))
                    Row(horizontalArrangement = Arrangement.spacedBy(dimens.spacingS)) {
                        Button(
                            onClick = {
                                if (displayImage != null) {
                                    // An existing image goes to the caller's editor. A null result
                                    // is taken as cancel and leaves the current image and removal
                                    // flag unchanged.
                                    onOpenImageEditor(displayImage) { edited ->
                                        if (edited != null) {
                                            tempImageBase64 = edited
                                            isRemoved = false
                                        }
                                    }
                                } else {
                                    // Without an image, the gallery pick goes through the launcher
                                    // into the local ImageEditorDialog, not through
                                    // onOpenImageEditor.
                                    launcher.launch("image/*")
                                }
                            },
                            modifier = Modifier.height(dimens.buttonHeightS),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                            contentPadding = PaddingValues(horizontal = dimens.spacingL)
                        ) {
                            Text(
                                if (!displayImage.isNullOrEmpty()) "ویرایش تصویر" else "انتخاب تصویر",
                                fontSize = dimens.fontS
                            )
                        }

                        if (!displayImage.isNullOrEmpty()) {
                            // Removal drops any pending edit and marks the image for deletion. The
                            // stored image is replaced only when Save is pressed.
                            OutlinedButton(
                                onClick = {
                                    tempImageBase64 = null
                                    isRemoved = true
                                },
                                modifier = Modifier.height(dimens.buttonHeightS),
                                shape = RoundedCornerShape(dimens.cardCornerS),
                                border = BorderStroke(dimens.borderThickness, errorRed),
                                colors = ButtonDefaults.outlinedButtonColors(contentColor = errorRed),
                                contentPadding = PaddingValues(horizontal = dimens.spacingM)
                            ) {
                                Text("حذف", fontSize = dimens.fontS)
                            }
                        }
                    }
                }
            }
        }

        // نام محصول
        OutlinedTextField(
            value = name, onValueChange = { name = it },
            label = { Text("نام محصول", fontSize = dimens.fontS) },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimens.cardCorner),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite,
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder
            ),
            textStyle = TextStyle(fontSize = dimens.fontM),
            singleLine = true
        )

        // توضیحات
        OutlinedTextField(
            value = description, onValueChange = { description = it },
            label = { Text("توضیحات", fontSize = dimens.fontS) },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimens.cardCorner),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite,
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder
            ),
            textStyle = TextStyle(fontSize = dimens.fontM),
            maxLines = 2
        )

        // قیمت‌ها
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM), verticalAlignment = Alignment.Top) {
            OutlinedTextField(
                value = price, onValueChange = { if (it.all { c -> c.isDigit() }) price = it },
                label = { Text("قیمت اصلی", fontSize = dimens.fontS) },
                modifier = Modifier.weight(1f), shape = RoundedCornerShape(dimens.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite,
                    unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                enabled = !isMultiSize, textStyle = TextStyle(fontSize = dimens.fontM),
                singleLine = true
            )
            OutlinedTextField(
                value = oldPrice, onValueChange = { if (it.all { c -> c.isDigit() }) oldPrice = it },
                label = { Text("قیمت تخفیفی", fontSize = dimens.fontS) },
                modifier = Modifier.weight(1f), shape = RoundedCornerShape(dimens.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite,
                    unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                enabled = !isMultiSize, textStyle = TextStyle(fontSize = dimens.fontM),
                singleLine = true
            )
        }

        // انتخاب دسته‌بندی
        ExposedDropdownMenuBox(expanded = showCatMenu, onExpandedChange = { showCatMenu = !showCatMenu }) {
            OutlinedTextField(
                value = categories.firstOrNull { it.id == categoryId }?.name ?: "انتخاب کنید",
                onValueChange = {}, readOnly = true,
                label = { Text("دسته بندی", fontSize = dimens.fontS) },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = showCatMenu) },
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite,
                    unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                ),
                textStyle = TextStyle(fontSize = dimens.fontM),
                singleLine = true
            )
            // Choosing an item stores that category's id exactly as given, prefix included.
            ExposedDropdownMenu(expanded = showCatMenu, onDismissRequest = { showCatMenu = false }) {
                categories.forEach { cat ->
                    DropdownMenuItem(text = { Text(cat.name, fontSize = dimens.fontM) }, onClick = { categoryId = cat.id; showCatMenu = false })
                }
            }
        }

        // وضعیت محصول
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = "وضعیت محصول", fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            Switch(
                checked = isActive,
                onCheckedChange = { isActive = it },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = pureWhite,
                    checkedTrackColor = successGreen,
                    uncheckedThumbColor = pureWhite,
                    uncheckedTrackColor = Color(0xFFDDDDDD)
                )
            )
        }

        // سوییچ چند ایتم بودن
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("چند ایتم دارد؟", fontSize = dimens.fontM, color = textBlack)
            // Turning the switch off discards all items. Turning it on starts with whatever sizes
            // holds, possibly none, until one is added. The top-level price fields keep their text
            // but are disabled.
            Switch(
                checked = isMultiSize, onCheckedChange = { isMultiSize = it; if (!it) sizes = emptyList() },
                modifier = Modifier.height(dimens.switchHeight),
                colors = SwitchDefaults.colors(checkedThumbColor = pureWhite, checkedTrackColor = primaryBlue)
            )
        }

        // بخش تعريف ایتم ها
        if (isMultiSize) {
            Spacer(Modifier.height(dimens.spacingM))
            Text("ایتم\u200cهای محصول:", fontSize = dimens.fontS, color = textGray, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(dimens.spacingM))

            sizes.forEachIndexed { i, size ->
                Column(
                    modifier = Modifier.fillMaxWidth().background(Color(0xFFF8F9FA), RoundedCornerShape(dimens.cardCorner)).padding(dimens.spacingM)
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
                        // بج شماره ایتم
                        Box(
                            modifier = Modifier.size(dimens.iconM).clip(CircleShape).background(primaryBlue.copy(alpha = 0.1f)),
                            contentAlignment = Alignment.Center
                        ) {
                            // Items are shown numbered from 1 while the list index starts at 0.
                            Text("${i + 1}", color = primaryBlue, fontSize = dimens.fontXS, fontWeight = FontWeight.Bold)
                        }
                        Text("ایتم ${i + 1}", fontSize = dimens.fontS, fontWeight = FontWeight.Bold, color = textGray)
                        Spacer(Modifier.weight(1f))
                        // The delete button is hidden when only one item remains, so it can never
                        // empty the list. A list that starts empty stays empty until an item is
                        // added.
                        if (sizes.size > 1) {
                            IconButton(
                                onClick = { sizes = sizes.toMutableList().also { it.removeAt(i) } },
                                modifier = Modifier.size(dimens.iconM)
                            ) {
                                Icon(Icons.Default.Close, null, modifier = Modifier.size(dimens.iconS), tint = errorRed)
                            }
                        }
                    }

                    Spacer(Modifier.height(dimens.spacingS))

                    OutlinedTextField(
                        value = size.name, onValueChange = { v -> sizes = sizes.toMutableList().also { l -> l[i] = l[i].copy(name = v) } },
                        label = { Text("نام ایتم", fontSize = dimens.fontXS) },
                        modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = pureWhite,
                            unfocusedContainerColor = pureWhite,
                            focusedBorderColor = primaryBlue,
                            unfocusedBorderColor = cardBorder
                        ),
                        textStyle = TextStyle(fontSize = dimens.fontM),
                        singleLine = true
                    )

                    Spacer(Modifier.height(dimens.spacingS))

                    Row(horizontalArrangement = Arrangement.spacedBy(dimens.spacingM), verticalAlignment = Alignment.Top) {
                        OutlinedTextField(
                            value = size.price.toString(), onValueChange = { if (it.all { c -> c.isDigit() }) sizes = sizes.toMutableList().also { l -> l[i] = l[i].copy(price = it.toLongOrNull() ?: 0L) } },
                            label = { Text("قیمت اصلی", fontSize = dimens.fontXS) },
                            modifier = Modifier.weight(1f), shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = pureWhite,
                                unfocusedContainerColor = pureWhite,
                                focusedBorderColor = primaryBlue,
                                unfocusedBorderColor = cardBorder
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            textStyle = TextStyle(fontSize = dimens.fontM),
                            singleLine = true
                        )
                        OutlinedTextField(
                            value = size.oldPrice?.toString() ?: "", onValueChange = { if (it.isEmpty() || it.all { c -> c.isDigit() }) sizes = sizes.toMutableList().also { l -> l[i] = l[i].copy(oldPrice = it.toLongOrNull()) } },
                            label = { Text("قیمت تخفیفی", fontSize = dimens.fontXS) },
                            modifier = Modifier.weight(1f), shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = pureWhite,
                                unfocusedContainerColor = pureWhite,
                                focusedBorderColor = primaryBlue,
                                unfocusedBorderColor = cardBorder
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            textStyle = TextStyle(fontSize = dimens.fontM),
                            singleLine = true
                        )
                    }
                    Spacer(Modifier.height(dimens.spacingM))
                }
            }

            TextButton(
                onClick = { sizes = sizes + ProductSize("", 0L) },
                modifier = Modifier.height(dimens.buttonHeightS)
            ) {
                Icon(Icons.Default.Add, null, modifier = Modifier.size(dimens.iconS), tint = primaryBlue)
                Spacer(modifier = Modifier.width(dimens.spacingS))
                Text("افزودن ایتم جدید", color = primaryBlue, fontWeight = FontWeight.Bold, fontSize = dimens.fontS)
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // دکمه‌های ثبت و انصراف
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM), verticalAlignment = Alignment.Top) {
            OutlinedButton(
                onClick = onCancel,
                modifier = Modifier.weight(1f).height(dimens.buttonHeight),
                shape = RoundedCornerShape(dimens.cardCorner)
            ) {
                Text("انصراف", fontSize = dimens.fontM)
            }

            Button(
                onClick = {
                    val finalImg = when {
                        isRemoved -> ""
                        // isRemoved is checked first and saves an empty string. Every path that
                        // sets tempImageBase64 also clears isRemoved, so the two cannot both
                        // apply.
                        tempImageBase64 != null -> tempImageBase64!!
                        else -> product.image
                    }
                    // شناسه‌ی دسته‌بندی بدون پیشوند main_ یا vendor_ ذخیره می‌شود
                    val cleanCategoryId = when {
                        // Only one prefix is removed, at save time. For example "main_12" becomes
                        // "12" and "vendor_7" becomes "7". The state keeps the prefixed id, so the
                        // dropdown lookup still matches categories while editing.
                        categoryId.startsWith("main_") -> categoryId.removePrefix("main_")
                        categoryId.startsWith("vendor_") -> categoryId.removePrefix("vendor_")
                        else -> categoryId
                    }
                    val updated = product.copy(
                        name = name,
                        description = description,
                        price = if (!isMultiSize) {
                            // An empty field, or digits too long for a Long, saves as 0. In
                            // multi-size mode the top-level price is forced to 0 and the prices
                            // live in sizes.
                            price.toLongOrNull() ?: 0L
                        } else {
                            0L
                        },
                        oldPrice = if (!isMultiSize) {
                            // An empty or overflowing discount field saves as null, meaning no
                            // discount.
                            oldPrice.toLongOrNull()
                        } else {
                            null
                        },
                        categoryId = cleanCategoryId,
                        image = finalImg,
                        isActive = isActive,
                        isMultiSize = isMultiSize,
                        sizes = sizes
                    )
                    onSave(updated)
                },
                enabled = name.isNotBlank(),
                modifier = Modifier.weight(1f).height(dimens.buttonHeight),
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = ButtonDefaults.buttonColors(containerColor = if (name.isNotBlank()) primaryBlue else Color(0xFFE0E0E0))
            ) {
                Text("ذخیره", fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            }
        }
    }

    if (showImageEditor) {
        // tempRawImage holds the compressed picked image that the dialog opens with.
        ImageEditorDialog(
            initialImage = tempRawImage,
            onSave = { finalImage ->
                if (finalImage != null) {
                    // A non-null result becomes the pending image and cancels any earlier removal.
                    tempImageBase64 = finalImage
                    isRemoved = false
                } else {
                    // A null result from the dialog is treated as removing the image.
                    tempImageBase64 = null
                    isRemoved = true
                }
                tempRawImage = finalImage
            },
            onDismiss = {
                showImageEditor = false
                tempRawImage = null
            }
        )
    }
}
